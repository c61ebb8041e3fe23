/*
 * Holds two stateless Lancet hooks. One reroutes View.setOnClickListener calls so each listener is
 * wrapped in a ClickDebounceListener. The other runs an activity's onCreate through
 * onCreate$___twin___, then logs the time it took and every intent extra.
 */
package com.lantavo.en.ksa.activity.citydining;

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

class ActivityTraceAspect {

    /**
     * Stands in for View.setOnClickListener at proxied call sites: the listener is logged at
     * verbose level and the view is given the wrapper in its place.
     */
    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    static void wrapClickListener(View view, View.OnClickListener listener) {
        TaggedLogger.logVerbose("Aop", "onClickListener: " + listener);
        view.setOnClickListener(new ClickDebounceListener(listener));
    }

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(CityDiningBrandDetailActivity activity, Bundle data) {
        // Only the onCreate$___twin___ call is timed, and nanoTime differences are truncated to
        // whole milliseconds, so 1,999,999 ns logs as 1 ms.
        long begin = System.nanoTime();
        activity.onCreate$___twin___(data);
        TaggedLogger.logWarning(
                activity.getClass().getSimpleName(),
                String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - begin))
        );
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    TaggedLogger.logWarning(
                            activity.getClass().getSimpleName(),
                            String.format("extra{%s = %s}", key, bundle.get(key))
                    );
                }
            }
        }
    }
}
