/*
 * Lancet hook for RegisterSetPwActivity that wraps onCreate: it measures how long
 * onCreate$___twin___ takes with System.nanoTime and logs the milliseconds under the activity's
 * simple class name, then logs the intent extra keys. No click listener proxy is defined here.
 */
package com.lantavo.en.ksa.activity.user;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class RegisterSetPwActivityAop {
    // hook onCreate 生命周期
    @Insert(value = "onCreate", mayCreateSuper = true)// 表示hook生命周期onCreate
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    // hook Activity的类
    static void traceOnCreate(RegisterSetPwActivity activity, Bundle savedInstanceState) {
        long begin = System.nanoTime();// 记录纳秒时间
        // Both nanoTime reads bracket only this call, so the extras logging after it is not
        // counted.
        activity.onCreate$___twin___(savedInstanceState);
        long end = System.nanoTime();// 记录纳秒时间
        // A run of 999,999 ns truncates to 0ms.
        TaggedLogger.logWarning(activity.getClass().getSimpleName(),
                String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(end - begin)));// 输出onCreate耗时
        // Each extra key is logged after creation; no bundle or no keys means no lines.
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            Set<String> strings = bundle.keySet();
            if (strings != null && strings.size() > 0) {
                for (String key : strings) {
                    TaggedLogger.logWarning(activity.getClass().getSimpleName(),
                            String.format("extra{%s}", key));
                }
            }
        }
    }
}
