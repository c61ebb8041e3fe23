/*
 * Logs how long NotificationFilterActivity's onCreate takes, measured around the
 * onCreate$___twin___ call, then logs each key/value pair from the launching intent's extras. Each
 * line is a warning tagged with the simple name of the activity's runtime class.
 */
package com.lantavo.en.ksa.activity;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class NotificationFilterActivityTracer {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void logOnCreateTiming(NotificationFilterActivity startActivity, Bundle savedInstanceState) {
        long startTime = System.nanoTime();
        startActivity.onCreate$___twin___(savedInstanceState);
        // The time is computed after the call returns and truncated, so 3,600,000 ns becomes 3ms.
        TaggedLogger.logWarning(startActivity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime)));
        Bundle extras = startActivity.getIntent().getExtras();
        // No extras in the intent means only the timing line is written.
        if (extras != null) {
            Set<String> keys = extras.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    TaggedLogger.logWarning(startActivity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }
    }
}
