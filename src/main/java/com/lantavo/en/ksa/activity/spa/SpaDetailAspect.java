/*
 * Times the onCreate of SpaDetailActivity. traceOnCreate runs onCreate$___twin___ between two
 * System.nanoTime reads and logs the truncated milliseconds at warning level under the activity's
 * simple class name. It then logs each Intent extra as "extra{key = value}".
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
 * 此类用于追踪 SpaDetailActivity 界面生命周期耗时
 **/
class SpaDetailAspect {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(SpaDetailActivity activity, Bundle savedInstanceState) {

        long start = System.nanoTime();
        // The measured time covers only onCreate$___twin___, not the logging of the extras below.
        activity.onCreate$___twin___(savedInstanceState);
        long end = System.nanoTime();
        long costMillis = TimeUnit.NANOSECONDS.toMillis(end - start);
        TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", costMillis));

        // 获取intent中的 bundle 值
        Bundle bundle = activity.getIntent().getExtras();
        // When there are no extras, only the timing is logged; a null value prints as "null"
        // through %s.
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
