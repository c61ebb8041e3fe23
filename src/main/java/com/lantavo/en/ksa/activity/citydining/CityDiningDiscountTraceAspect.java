/*
 * Lancet insert hook that times onCreate for a CityDiningDiscountActivity by calling its
 * onCreate$___twin___ between two nanoTime reads. It then logs the elapsed milliseconds and each
 * intent extra under the activity's simple class name.
 */
package com.lantavo.en.ksa.activity.citydining;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class CityDiningDiscountTraceAspect {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(CityDiningDiscountActivity activity, Bundle data) {
        long begin = System.nanoTime();
        activity.onCreate$___twin___(data);
        TaggedLogger.logWarning(
                activity.getClass().getSimpleName(),
                String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - begin))
        );
        // Extras are read after the timed call, so logging them adds nothing to the reported time;
        // a missing bundle or an empty key set logs nothing further.
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    TaggedLogger.logWarning(
                            activity.getClass().getSimpleName(),
                            String.format("extra{%s = %s}", key, bundle.get(key))
                    );
                }
            }
        }
    }
}
