/*
 * Adds two Lancet hooks at build time. Each View.setOnClickListener call in scope is redirected so
 * the listener is wrapped in a ClickDebounceListener. MeetGreetReviewOrderActivity's onCreate is
 * wrapped so its run time and the intent extras it was started with are logged as warnings.
 */
package com.lantavo.en.ksa.activity.meetgreet;

import android.os.Bundle;
import android.view.View;

import com.lantavo.en.ksa.click.ClickDebounceListener;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class ReviewOrderActivityAspect {
    /**
     * Logs the listener at verbose level, then sets the wrapper on the view instead of the
     * listener that was passed.
     */
    @Proxy("setOnClickListener")
    @TargetClass(value = "android.view.View")
    static void wrapClickListener(View view, View.OnClickListener l) {
        TaggedLogger.logVerbose("Aop", "onClickListener: " + l);
        view.setOnClickListener(new ClickDebounceListener(l));
    }

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void logOnCreate(MeetGreetReviewOrderActivity target, Bundle savedInstanceState) {
        long startNs = System.nanoTime();
        target.origin$onCreate(savedInstanceState);
        // The timing covers only origin$onCreate and is truncated, so 8,900,000 ns logs as 8ms;
        // the extras are read after the measurement.
        long elapsedMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        TaggedLogger.logWarning(target.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", elapsedMs));
        Bundle bundle = target.getIntent().getExtras();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            // An absent or empty bundle produces no extra lines after the timing warning.
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    Object value = bundle.get(key);
                    TaggedLogger.logWarning(target.getClass().getSimpleName(), String.format("extra{%s = %s}", key, value));
                }
            }

        }
    }
}
