/*
 * Times the onCreate of AirportSpaActivity and logs its Intent extras. The @Insert and
 * @TargetClass annotations mark traceOnCreate as code to place into onCreate. It runs the
 * activity's onCreate$___twin___, measures that call with System.nanoTime and logs the
 * milliseconds at warning level under the activity's simple class name. After that it logs each
 * extra as "extra{key = value}".
 */
package com.lantavo.en.ksa.activity.spa;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 此类用于追踪 AirportSpaActivity 界面生命周期耗时
 **/
class AirportSpaLifecycleTracer {

    /**
     * onCreate 耗时
     */
    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(AirportSpaActivity activity, Bundle savedInstanceState) {

        long start = System.nanoTime();
        activity.onCreate$___twin___(savedInstanceState);
        long end = System.nanoTime();
        // toMillis truncates, so 1,999,999 ns is logged as 1ms.
        long costMillis = TimeUnit.NANOSECONDS.toMillis(end - start);
        TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", costMillis));

        // 获取intent中的 bundle 值
        Bundle bundle = activity.getIntent().getExtras();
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
