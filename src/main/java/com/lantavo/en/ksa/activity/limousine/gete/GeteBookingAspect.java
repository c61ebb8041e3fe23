/*
 * Times GeteBookingActivity's onCreate and logs the elapsed milliseconds plus each intent extra,
 * and replaces any click listener set on a View with a ClickDebounceListener built around it.
 */
package com.lantavo.en.ksa.activity.limousine.gete;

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

class GeteBookingAspect {

    @Insert(mayCreateSuper = true, value = "onCreate")
    @TargetClass(scope = Scope.LEAF, value = "androidx.appcompat.app.AppCompatActivity")
    static void traceOnCreate(GeteBookingActivity activity, Bundle bundle) {
        long startTime = System.nanoTime();
        activity.onCreate$___twin___(bundle);
        // Elapsed time is truncated to whole milliseconds: 12,900,000 ns logs as 12.
        TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime)));

        // Extras are read after the wrapped onCreate returns, so logging them is not included in
        // the timing.
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            Set<String> keys = extras.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    // Each value is formatted with %s, so a null value prints as null.
                    TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }
    }

    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    static void wrapOnClickListener(View view, View.OnClickListener onClickListener) {
        TaggedLogger.logVerbose("Aop", "onClickListener: " + onClickListener);
        // The view keeps the wrapper, not the listener passed in.
        view.setOnClickListener(new ClickDebounceListener(onClickListener));
    }
}
