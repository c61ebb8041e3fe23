/*
 * Times DiningDiscountDetailsActivity's creation and logs its intent extras. The activity's
 * onCreate passes itself here, and traceOnCreate runs onCreate$___twin___, which calls the
 * inherited onCreate, then logs the elapsed milliseconds and each extra as key and value under the
 * activity's simple class name.
 */
package com.lantavo.en.ksa.activity.dining;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class DiningDiscountDetailsCreateTracer {
    // Logs how long onCreate took and the intent extras
    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(DiningDiscountDetailsActivity inst, Bundle savedInstanceState) {
        long start = System.nanoTime();
        // Without this call the activity's super.onCreate never runs, and only this call is timed.
        inst.onCreate$___twin___(savedInstanceState);
        long duration = System.nanoTime() - start;
        TaggedLogger.logWarning(inst.getClass().getSimpleName(), String.format("onCreate()耗时:%sms",
                TimeUnit.NANOSECONDS.toMillis(duration)));

        // getExtras gives null for an intent without extras, which skips the loop.
        Bundle b = inst.getIntent().getExtras();
        if (null != b) {
            Set<String> kSet = b.keySet();
            if (null != kSet && kSet.size() > 0) {
                for (String key : kSet) {
                    TaggedLogger.logWarning(inst.getClass().getSimpleName(), String.format("extra{%s = %s}", key, b.get(key)));
                }
            }
        }
    }
}
