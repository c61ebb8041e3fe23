/*
 * Measures how long an activity's onCreate takes and logs the result, then logs every extra of the
 * launching intent as key = value. Both are logged as warnings tagged with the activity's simple
 * class name. The annotations point this method at onCreate of leaf AppCompatActivity subclasses.
 */
package com.lantavo.en.ksa.activity.limousine;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class LimousineBookingActivityTracer {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(LimousineBookingActivity activity, Bundle savedInstanceState) {
        long time1 = System.nanoTime();

        // 执行原始方法。
        activity.onCreate$___twin___(savedInstanceState);

        // The conversion truncates to whole milliseconds, so 2,700,000 ns is logged as 2ms.
        long cost = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - time1);
        TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", cost));

        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            Set<String> sets = bundle.keySet();
            // With no extras, or an empty extras bundle, nothing beyond the timing is logged.
            if (sets != null && sets.size() > 0) {
                for (String key : sets) {
                    TaggedLogger.logWarning( activity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, bundle.get(key)));
                }
            }
        }
    }
}
