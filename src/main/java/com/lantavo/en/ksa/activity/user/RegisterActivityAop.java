/*
 * Lancet hooks for RegisterActivity: traceOnCreate is inserted into onCreate, runs the activity's
 * onCreate$___twin___ between two nanoTime readings, then logs the elapsed milliseconds and each
 * intent extra key at warning level. wrapOnClickListener proxies View.setOnClickListener calls so
 * the view gets a ClickDebounceListener wrapped around the listener that was passed in.
 */
package com.lantavo.en.ksa.activity.user;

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

class RegisterActivityAop {
    // hook onCreate 生命周期
    @Insert(value = "onCreate", mayCreateSuper = true)// 表示hook生命周期onCreate
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    // hook Activity的类
    static void traceOnCreate(RegisterActivity activity, Bundle savedInstanceState) {
        long begin = System.nanoTime();// 记录纳秒时间
        // Only this call sits between the two nanoTime reads, so the extras logging below is not
        // counted in the measured time.
        activity.onCreate$___twin___(savedInstanceState);
        long end = System.nanoTime();// 记录纳秒时间
        // The conversion truncates, so 1,999,999 ns elapsed logs as 1ms.
        TaggedLogger.logWarning(activity.getClass().getSimpleName(),
                String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(end - begin)));// 输出onCreate耗时
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            Set<String> strings = bundle.keySet();
            // Only key names are logged, not values, and an empty key set logs nothing.
            if (strings != null && strings.size() > 0) {
                for (String key : strings) {
                    TaggedLogger.logWarning(activity.getClass().getSimpleName(),
                            String.format("extra{%s}", key));
                }
            }
        }
    }

    // hook 所有的onClickListener
    @Proxy("setOnClickListener")// 代理类中原始方法
    @TargetClass("android.view.View")// 要被代理的类
    static void wrapOnClickListener(View view, View.OnClickListener listener) {
        TaggedLogger.logVerbose("Aop",
                "onClickListener: " + listener);
        // The listener is registered wrapped, so clicks reach it through ClickDebounceListener
        // rather than directly.
        view.setOnClickListener(new ClickDebounceListener(listener));
    }
}
