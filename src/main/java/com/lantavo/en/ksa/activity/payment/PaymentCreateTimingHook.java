/*
 * Times an activity's onCreate and logs the result, then logs every extra on the intent that
 * launched it. The one static method takes the activity and calls onCreate$___twin___, which holds
 * the real creation body. It samples System.nanoTime before and after that call, so only that call
 * is timed.
 */
package com.lantavo.en.ksa.activity.payment;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class PaymentCreateTimingHook {
    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(PaymentMethodActivity paymentActivity, Bundle savedInstanceState) {
        long timeStart = System.nanoTime();
        paymentActivity.onCreate$___twin___(savedInstanceState);
        // The nanosecond difference is truncated to whole milliseconds, so 1,999,999 ns is logged
        // as 1 ms.
        TaggedLogger.logWarning(paymentActivity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - timeStart)));

        Bundle b = paymentActivity.getIntent().getExtras();
        if (b != null) {
            Set<String> keys = b.keySet();
            // A null or empty key set logs nothing more. Each value is logged through
            // String.format.
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    TaggedLogger.logWarning(paymentActivity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, b.get(key)));
                }
            }
        }
    }
}
