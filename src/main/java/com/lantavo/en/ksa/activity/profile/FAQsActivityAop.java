/*
 * Wraps click listeners and onCreate for FAQsActivity, holding no state. proxyOnClickListener puts
 * a ClickDebounceListener in place of each listener. traceOnCreate times the original onCreate,
 * reached through onCreate$___twin___, and then logs the intent extras.
 */
package com.lantavo.en.ksa.activity.profile;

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

class FAQsActivityAop {
    /**
     * Logs the listener, then sets a ClickDebounceListener that wraps l on the view instead of l.
     */
    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    static void proxyOnClickListener(View view, View.OnClickListener l) {
        TaggedLogger.logVerbose("Aop", "onClickListener: " + l);
        //  包装原监听器
        view.setOnClickListener(new ClickDebounceListener(l));
    }

   /**
    * Nothing is logged if the original onCreate throws, since control never reaches the lines
    * after it.
    */
   @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(FAQsActivity activity, Bundle ss) {
        //  进入方法时间
        long beginTime = System.nanoTime();
        //  调用原方法
        activity.onCreate$___twin___(ss);
        //  出栈时间
        long endTime = System.nanoTime();

        //  转换纳秒差为毫秒
        long cost = endTime - beginTime;
        // The millisecond figure is truncated, not rounded: 3,400,000 ns logs as 3ms.
        TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(cost)));

        Bundle bundle = activity.getIntent().getExtras();
        // With no extras the bundle is null and this step logs nothing; otherwise there is one
        // warning per key.
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, bundle.get(key)));
                }
            }
        }
    }
}
