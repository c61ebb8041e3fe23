/*
 * Lancet hook that wraps onCreate of leaf AppCompatActivity subclasses, typed for
 * LimousineOrderDetailActivity, and logs how long creation took and each extra in the launch
 * intent, one warning per key.
 */
package com.lantavo.en.ksa.activity.order;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class LimousineOrderDetailAop {
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    @Insert(value = "onCreate", mayCreateSuper = true)
    static void traceOnCreate(LimousineOrderDetailActivity target, Bundle savedInstanceState) {
        long beginAt = System.nanoTime();
        // Creation runs before the elapsed time is read, and toMillis truncates, so 12,600,000 ns
        // logs as 12ms.
        target.onCreate$___twin___(savedInstanceState);

        //AOP方式测量执行时间
        TaggedLogger.logWarning(target.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - beginAt)));

        Bundle bundle = target.getIntent().getExtras();
        // With no extras the bundle is null and only the timing line is logged.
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
}
