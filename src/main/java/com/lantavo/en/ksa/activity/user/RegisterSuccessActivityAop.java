package com.lantavo.en.ksa.activity.user;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Lancet weaves this into RegisterSuccseeActivity to time onCreate and log intent extra keys; click
 * listeners are not wrapped here.
 */
class RegisterSuccessActivityAop {
    // hook onCreate 生命周期
    @Insert(value = "onCreate", mayCreateSuper = true)// 表示hook生命周期onCreate
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    // hook Activity的类
    static void traceOnCreate(RegisterSuccseeActivity activity, Bundle savedInstanceState) {
        long begin = System.nanoTime();// 记录纳秒时间
        // Only the activity's own onCreate runs between the two timestamps, so the logged value is
        // that body's duration in milliseconds.
        activity.onCreate$___twin___(savedInstanceState);
        long end = System.nanoTime();// 记录纳秒时间
        TaggedLogger.logWarning(activity.getClass().getSimpleName(),
                String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(end - begin)));// 输出onCreate耗时
        // Extra keys are logged after creation; absent or empty extras produce no output.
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
