/*
 * Times onCreate of SpaVoucherDetailActivity: nanoTime is read before and after
 * onCreate$___twin___, the difference is logged in milliseconds under the activity's simple class
 * name, and every extra in the launching Intent is then logged one line per key.
 */
package com.lantavo.en.ksa.activity.spa;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class SpaVoucherDetailAspect {
    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(SpaVoucherDetailActivity activity, Bundle savedInstanceState) {

        String className = activity.getClass().getSimpleName();
        long startTime = System.nanoTime();
        activity.onCreate$___twin___(savedInstanceState);
        long elapsedTime = System.nanoTime() - startTime;

        // The nanosecond difference is truncated, so 999,999 ns logs as 0ms.
        String string = String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(elapsedTime));
        TaggedLogger.logWarning(className, string);

        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            Set<String> set = extras.keySet();
            if (set != null && set.size() > 0) {
                for (String key : set) {
                    // Bundle.get returns the raw object, so %s prints its toString, or null for a
                    // null entry.
                    Object value = extras.get(key);
                    TaggedLogger.logWarning(className, String.format("extra{%s = %s}", key, value));
                }
            }
        }
    }
}
