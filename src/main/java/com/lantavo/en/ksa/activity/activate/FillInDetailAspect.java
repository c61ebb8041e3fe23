/*
 * Two build-time hooks for the fill-in-detail screen. One wraps its onCreate to time it and log
 * the launching intent's extras. The other rewrites View.setOnClickListener calls so that every
 * listener passes through ClickDebounceListener. Both are static methods whose annotations pick
 * their target, and nothing here holds state.
 */
package com.lantavo.en.ksa.activity.activate;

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

class FillInDetailAspect {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(RegisterActivateFillInDetailActivity activity, Bundle bundle) {
        // Elapsed time is taken in nanoseconds and truncated to whole milliseconds, so 12,700,000
        // ns logs as 12ms.
        long t = System.nanoTime();
        activity.onCreate$___twin___(bundle);
        TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - t)));
        Bundle extras = activity.getIntent().getExtras();
        if (null != extras) {
            Set<String> keys = extras.keySet();
            if (null != keys && keys.size() > 0) {
                for (String key : keys) {
                    TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }
    }

    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    static void hookSetOnClickListener(View view, View.OnClickListener l) {
        TaggedLogger.logVerbose("Aop", "onClickListener: " + l);
        // The listener is wrapped before it is registered, so the click behaviour then depends on
        // ClickDebounceListener.
        view.setOnClickListener(new ClickDebounceListener(l));
    }

}
