/*
 * Wraps GeteBookingSuccessActivity's onCreate to log its duration in milliseconds and then each
 * key and value of the launching intent's extras at warning level.
 */
package com.lantavo.en.ksa.activity.limousine.gete;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class GeteBookingSuccessAspect {

    @Insert(mayCreateSuper = true, value = "onCreate")
    @TargetClass(scope = Scope.LEAF, value = "androidx.appcompat.app.AppCompatActivity")
    static void traceOnCreate(GeteBookingSuccessActivity activity, Bundle bundle) {
        long startTime = System.nanoTime();
        // Everything after this line runs only once the wrapped onCreate has returned normally.
        activity.onCreate$___twin___(bundle);
        // The nanosecond difference is cut down to whole milliseconds: 2,500,000 ns becomes 2.
        TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime)));

        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            Set<String> keys = extras.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    // Values go through %s, so they print via toString and a null value prints as
                    // null.
                    TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }

    }
}
