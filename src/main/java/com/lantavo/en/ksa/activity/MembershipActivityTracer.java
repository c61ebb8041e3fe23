/*
 * Times MembershipActivity's onCreate and logs the duration, then one warning line per extra in
 * the launching intent. Each line is tagged with the activity's runtime class name, and onCreate's
 * own work runs inside the onCreate$___twin___ call.
 */
package com.lantavo.en.ksa.activity;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class MembershipActivityTracer {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void logOnCreateTiming(MembershipActivity startActivity, Bundle savedInstanceState) {
        long startTime = System.nanoTime();
        startActivity.onCreate$___twin___(savedInstanceState);
        // Truncation to milliseconds means 7,999,999 ns logs as 7ms.
        TaggedLogger.logWarning(startActivity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime)));
        Bundle extras = startActivity.getIntent().getExtras();
        if (extras != null) {
            // keySet of an empty bundle is empty, so the loop body never runs.
            Set<String> keys = extras.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    TaggedLogger.logWarning(startActivity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }
    }
}
