/*
 * Times LimousineFillDetailsActivity's onCreate and logs the elapsed milliseconds plus each
 * launch-intent extra as warnings. It also reroutes View.setOnClickListener calls so every
 * listener is wrapped in a ClickDebounceListener.
 */
package com.lantavo.en.ksa.activity.limousine;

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

class FillDetailsActivityAspect {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(LimousineFillDetailsActivity activity, Bundle savedInstanceState) {
        long start = System.nanoTime();
        activity.onCreate$___twin___(savedInstanceState);
        // Only the onCreate$___twin___ call is timed, and toMillis truncates, so 1,999,999 ns logs
        // as 1ms.
        TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)));
        // Skipped when the intent carries no extras; a null value prints as null through %s.
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            Set<String> keySet = extras.keySet();
            if (keySet != null && keySet.size() > 0) {
                for (String key : keySet) {
                    TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }
    }

    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    static void wrapOnClickListener(View view, View.OnClickListener listener) {
        // The verbose log records the caller's original listener, before it is wrapped.
        TaggedLogger.logVerbose("Aop", "onClickListener: " + listener);
        // The view ends up holding the wrapper, not the caller's listener.
        view.setOnClickListener(new ClickDebounceListener(listener));
    }
}
