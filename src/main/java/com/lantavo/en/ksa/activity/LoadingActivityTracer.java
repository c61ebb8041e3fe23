/*
 * Wraps LoadingActivity's onCreate to time it, then dumps the launching intent's extras. Each
 * result is a warning whose tag is the activity's runtime class name, so a subclass logs under its
 * own name.
 */
package com.lantavo.en.ksa.activity;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class LoadingActivityTracer {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void logOnCreateTiming(LoadingActivity startActivity, Bundle savedInstanceState) {
        long startTime = System.nanoTime();
        startActivity.onCreate$___twin___(savedInstanceState);
        // nanoTime is monotonic, so the difference is not affected by wall-clock changes;
        // 45,300,000 ns becomes 45ms after truncation.
        TaggedLogger.logWarning(startActivity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime)));
        Bundle extras = startActivity.getIntent().getExtras();
        if (extras != null) {
            Set<String> keys = extras.keySet();
            // An empty extras bundle logs nothing beyond the timing line.
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    TaggedLogger.logWarning(startActivity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }
    }
}
