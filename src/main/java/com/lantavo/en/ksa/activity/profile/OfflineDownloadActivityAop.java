/*
 * Times the onCreate of OfflineDownloadActivity and logs the duration plus each intent extra. The
 * original body runs through onCreate$___twin___ between two nanoTime readings, and there is no
 * shared state.
 */
package com.lantavo.en.ksa.activity.profile;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class OfflineDownloadActivityAop {

   /**
    * If the original onCreate throws, the exception passes through and neither log is written.
    */
   @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(OfflineDownloadActivity activity, Bundle ss) {
        //  进入方法时间
        long beginTime = System.nanoTime();
        //  调用原方法
        activity.onCreate$___twin___(ss);
        //  出栈时间
        long endTime = System.nanoTime();

        //  转换纳秒差为毫秒
        long cost = endTime - beginTime;
        // Truncating conversion: 4,050,000 ns gives 4ms, and runs under 1 ms give 0ms.
        TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(cost)));

        Bundle bundle = activity.getIntent().getExtras();
        // Only runs when the intent carries extras. Each key is logged once as extra{key = value}.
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
