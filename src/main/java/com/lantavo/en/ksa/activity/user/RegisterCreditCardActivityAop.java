/*
 * Lancet hooks for RegisterCreditCardActivity: the onCreate insert times the activity's
 * onCreate$___twin___ with nanoTime and logs the result, then logs every intent extra as a key and
 * value pair. The setOnClickListener proxy swaps in a ClickDebounceListener wrapping the listener
 * the caller passed.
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

class RegisterCreditCardActivityAop {
    // hook onCreate 生命周期
    @Insert(value = "onCreate", mayCreateSuper = true)// 表示hook生命周期onCreate
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    // hook Activity的类
    static void traceOnCreate(RegisterCreditCardActivity activity, Bundle savedInstanceState) {
        long begin = System.nanoTime();// 记录纳秒时间
        // The timing brackets only this call, so the extras loop after it does not add to the
        // logged duration.
        activity.onCreate$___twin___(savedInstanceState);
        long end = System.nanoTime();// 记录纳秒时间
        // Elapsed time is truncated to whole milliseconds, so 2,500,000 ns logs as 2ms.
        TaggedLogger.logWarning(activity.getClass().getSimpleName(),
                String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(end - begin)));// 输出onCreate耗时
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            Set<String> strings = bundle.keySet();
            if (strings != null && strings.size() > 0) {
                for (String key : strings) {
                    // Unlike the other register hooks, this one writes each extra's value as well,
                    // and a null value formats as the text null.
                    TaggedLogger.logWarning(activity.getClass().getSimpleName(),
                            String.format("extra{%s = %s}", key, bundle.get(key)));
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
        // The view keeps the ClickDebounceListener wrapper, not the original listener object.
        view.setOnClickListener(new ClickDebounceListener(listener));
    }
}
