/*
 * Times an activity's onCreate, logs the result and then logs each extra of the starting intent.
 * It also routes View.setOnClickListener calls through wrapClickListener, which logs the listener
 * and installs a ClickDebounceListener around it. traceOnCreate runs the activity's own onCreate
 * body through onCreate$___twin___, so the timed span covers only that call, and the logging
 * happens only after it returns.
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

class SearchFlightActivityAspect {

    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    @Insert(value = "onCreate", mayCreateSuper = true)
    static void traceOnCreate(MeetGreetSearchFlightActivity activity, Bundle savedInstanceState) {
        long start = System.nanoTime();
        // The real onCreate body runs here. If it throws, nothing below runs and nothing is
        // logged.
        activity.onCreate$___twin___(savedInstanceState);
        long end = System.nanoTime();
        // The elapsed time is truncated to whole milliseconds, so a difference of 2,700,000 ns
        // logs as 2ms.
        TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(end - start)));
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            Set<String> keys = extras.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }
    }

    @TargetClass("android.view.View")
    @Proxy("setOnClickListener")
    static void wrapClickListener(View sourceView, View.OnClickListener l) {
        TaggedLogger.logVerbose("Aop", "onClickListener: " + l);
        // Each call gets a new ClickDebounceListener built around l, which is passed through
        // unchanged.
        sourceView.setOnClickListener(new ClickDebounceListener(l));
    }

}
