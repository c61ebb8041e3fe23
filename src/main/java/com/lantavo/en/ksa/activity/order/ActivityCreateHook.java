/*
 * Wraps the onCreate of AppCompatActivity subclasses, as set by its insertion annotations, so that
 * each run is timed. The elapsed time is logged as a warning under the activity's simple class
 * name, followed by one warning for each extra in the launching intent.
 */
package com.lantavo.en.ksa.activity.order;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 用于统计Activity类onCreate类的耗时
 */
class ActivityCreateHook {
    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void logOnCreate(DiningOrderDetailActivity activity, Bundle savedInstanceState) {
        long startNs = System.nanoTime();
        // Runs the activity's own onCreate, and only this call falls inside the timed span.
        activity.onCreate$___twin___(savedInstanceState);
        long timeCost = System.nanoTime() - startNs;
        // Milliseconds are truncated, so 2,700,000 ns logs as 2ms.
        TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(timeCost)));

        // 通过这里，能够拿到Activity之间跳转传入过来的参数
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle == null) return;
        Set<String> keySet = bundle.keySet();
        if (keySet == null || keySet.size() <= 0) return;
        for (String key : keySet) {
            TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, bundle.get(key)));
        }
    }
}
