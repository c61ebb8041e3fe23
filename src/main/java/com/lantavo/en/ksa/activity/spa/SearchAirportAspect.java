/*
 * Holds two hook methods, each marked by annotations. wrapOnClickListener is marked as a proxy for
 * View.setOnClickListener: it logs the listener and registers it on the target view wrapped in a
 * ClickDebounceListener. traceOnCreate times onCreate$___twin___ of SearchSpaAirportActivity, then
 * logs the milliseconds and each Intent extra at warning level under the activity's simple class
 * name.
 */
package com.lantavo.en.ksa.activity.spa;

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

class SearchAirportAspect {

    @TargetClass("android.view.View")
    @Proxy("setOnClickListener")
    static void wrapOnClickListener(View target, View.OnClickListener r) {

        TaggedLogger.logVerbose("Aop", "onClickListener: " + r);
        // The listener is not set directly; clicks reach it only through the ClickDebounceListener
        // that wraps it.
        target.setOnClickListener(new ClickDebounceListener(r));
    }

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(SearchSpaAirportActivity activity, Bundle savedInstanceState) {

        long start = System.nanoTime();
        activity.onCreate$___twin___(savedInstanceState);
        long end = System.nanoTime();
        long costMillis = TimeUnit.NANOSECONDS.toMillis(end - start);
        TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", costMillis));

        // 获取intent中的 bundle 值
        Bundle bundle = activity.getIntent().getExtras();
        // When the Intent has no extras, only the timing line is logged.
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    String msg = String.format("extra{%s = %s}", key, bundle.get(key));
                    TaggedLogger.logWarning(activity.getClass().getSimpleName(), msg);
                }
            }
        }
    }
}
