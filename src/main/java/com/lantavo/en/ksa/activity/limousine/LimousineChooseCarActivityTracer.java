/*
 * Wraps the activity's onCreate$___twin___ call with a timer and logs the cost in milliseconds,
 * tagged with the activity's simple class name. It then logs each intent extra as one warning
 * line. The annotations target onCreate of leaf AppCompatActivity subclasses.
 */
package com.lantavo.en.ksa.activity.limousine;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class LimousineChooseCarActivityTracer {
    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(LimousineChooseCarActivity activity, Bundle savedInstanceState) {
        long time1 = System.nanoTime();

        // 执行原始方法。
        activity.onCreate$___twin___(savedInstanceState);

        // The conversion truncates, so 999,999 ns logs as 0ms.
        long cost = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - time1);
        TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", cost));

        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            Set<String> sets = bundle.keySet();
            if (sets != null && sets.size() > 0) {
                for (String key : sets) {
                    // %s prints a null extra value as null.
                    TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, bundle.get(key)));
                }
            }
        }
    }
}
