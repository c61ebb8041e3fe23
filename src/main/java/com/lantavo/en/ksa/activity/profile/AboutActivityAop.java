/*
 * Wraps click listeners and onCreate for AboutActivity, holding no state. proxyOnClickListener
 * swaps each listener for a ClickDebounceListener built around it. traceOnCreate runs the original
 * body through onCreate$___twin___, then logs the elapsed time and the intent extras.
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

class AboutActivityAop {
    /**
     * Logs l at verbose level, then gives the view a ClickDebounceListener built around l rather
     * than l itself.
     */
    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    static void proxyOnClickListener(View view, View.OnClickListener l) {
        TaggedLogger.logVerbose("Aop", "onClickListener: " + l);
        //  包装原监听器
        view.setOnClickListener(new ClickDebounceListener(l));
    }

   /**
    * Logs under the activity's simple class name. If the original onCreate throws, nothing is
    * logged, because the exception leaves before endTime is read.
    */
   @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(AboutActivity activity, Bundle ss) {
        //  进入方法时间
        long beginTime = System.nanoTime();
        //  调用原方法
        activity.onCreate$___twin___(ss);
        //  出栈时间
        long endTime = System.nanoTime();

        //  转换纳秒差为毫秒
        long cost = endTime - beginTime;
        // toMillis truncates, so a cost of 12,700,000 ns prints as 12ms and anything under 1 ms
        // prints as 0ms.
        TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(cost)));

        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            // A null bundle or an empty key set logs nothing; otherwise each key gives one line
            // such as extra{id = 5}.
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, bundle.get(key)));
                }
            }
        }
    }
}
