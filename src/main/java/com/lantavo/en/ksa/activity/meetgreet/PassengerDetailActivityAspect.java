/*
 * Hooks MeetGreetPassengerDetailActivity's onCreate with Lancet. After the original body returns,
 * the time it took is logged as a warning under the activity's simple class name, followed by one
 * warning per intent extra.
 */
package com.lantavo.en.ksa.activity.meetgreet;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class PassengerDetailActivityAspect {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void logOnCreate(MeetGreetPassengerDetailActivity target, Bundle savedInstanceState) {
        long startNs = System.nanoTime();
        target.origin$onCreate(savedInstanceState);
        // The timer brackets only origin$onCreate, and conversion drops the remainder: 3,400,000
        // ns becomes 3ms.
        long elapsedMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        TaggedLogger.logWarning(target.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", elapsedMs));
        Bundle bundle = target.getIntent().getExtras();
        // When the intent carries no extras, or an empty bundle, only the timing line is written.
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    Object value = bundle.get(key);
                    TaggedLogger.logWarning(target.getClass().getSimpleName(), String.format("extra{%s = %s}", key, value));
                }
            }

        }
    }
}
