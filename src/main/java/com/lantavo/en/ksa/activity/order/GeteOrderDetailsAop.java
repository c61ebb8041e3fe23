/*
 * Two Lancet hooks woven in at build time. The first wraps onCreate of leaf AppCompatActivity
 * subclasses, typed here for GeteOrderDetailsActivity, to time it and log every intent extra. The
 * second replaces calls to View.setOnClickListener so that each listener is wrapped in a
 * ClickDebounceListener before it is registered. Both methods are static, keep no state and work
 * only through the target they are given.
 */
package com.lantavo.en.ksa.activity.order;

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

class GeteOrderDetailsAop {
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    @Insert(value = "onCreate", mayCreateSuper = true)
    static void traceOnCreate(GeteOrderDetailsActivity target, Bundle savedInstanceState) {
        long beginAt = System.nanoTime();
        // The wrapped onCreate body runs first, so the timing covers all of it and the extras are
        // logged only after creation ends; toMillis truncates, so 12,600,000 ns prints as 12ms.
        target.onCreate$___twin___(savedInstanceState);

        //AOP方式测量执行时间
        TaggedLogger.logWarning(target.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - beginAt)));

        Bundle bundle = target.getIntent().getExtras();
        // An intent with no extras gives a null bundle, and nothing more is logged.
        if (null != bundle) {
            Set<String> keys = bundle.keySet();
            if (null != keys && keys.size() > 0) {
                for (String key : keys) {
                    //AOP方式打印onCreate()传递过来的参数
                    Object value = bundle.get(key);
                    TaggedLogger.logWarning(target.getClass().getSimpleName(), String.format("extra{%s = %s}", key, value));
                }
            }
        }
    }

    @TargetClass(value = "android.view.View")
    @Proxy(value = "setOnClickListener")
    static void hookOnClick(View target, View.OnClickListener onClickListener) {
        TaggedLogger.logVerbose("Aop", "onClickListener: " + onClickListener);
        // A null listener is wrapped too, so the view always receives a non-null listener.
        target.setOnClickListener(new ClickDebounceListener(onClickListener));
    }
}
