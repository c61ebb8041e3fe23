/*
 * Times AllowanceActivity's onCreate and then logs every intent extra, each as a warning tagged
 * with the activity's runtime class name. The annotations attach logOnCreateTiming to onCreate of
 * AppCompatActivity subclasses, and the activity's own onCreate work runs inside the
 * onCreate$___twin___ call between two clock reads.
 */
package com.lantavo.en.ksa.activity;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class AllowanceActivityTracer {
    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void logOnCreateTiming(AllowanceActivity startActivity, Bundle savedInstanceState) {
        long startTime = System.nanoTime();
        startActivity.onCreate$___twin___(savedInstanceState);
        // The duration is truncated to whole milliseconds, so 12,900,000 ns logs as 12ms.
        TaggedLogger.logWarning(startActivity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime)));

        Bundle extras = startActivity.getIntent().getExtras();
        if (extras != null) {
            Set<String> keys = extras.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    // A key mapped to null prints as "null" through %s.
                    TaggedLogger.logWarning(startActivity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }
    }
}
