/*
 * Times the onCreate body of VoucherSelectActivity and logs it. It reads System.nanoTime before
 * and after running the activity's own onCreate, then logs the elapsed milliseconds and each
 * intent extra as warnings tagged with the runtime class's simple name.
 */
package com.lantavo.en.ksa.activity.voucher;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class VoucherSelectTimingHook {
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    @Insert(value = "onCreate", mayCreateSuper = true)
    static void logOnCreateTiming(VoucherSelectActivity target, Bundle savedInstanceState) {
        long start = System.nanoTime();
        target.onCreate$___twin___(savedInstanceState);
        // toMillis truncates, so an elapsed 12,345,678 ns is logged as 12ms.
        long spend = System.nanoTime() - start;
        TaggedLogger.logWarning(target.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(spend)));
        Bundle bundle = target.getIntent().getExtras();
        // A null Bundle or an empty key set logs nothing; a null extra value prints as "null"
        // through %s.
        if (bundle != null) {
            Set<String> set = bundle.keySet();
            if (set != null && set.size() > 0) {
                for (String key : set) {
                    TaggedLogger.logWarning(target.getClass().getSimpleName(), String.format("extra{%s = %s}", key, bundle.get(key)));
                }
            }
        }
    }
}
