/*
 * Times onCreate of CityDiningOfferDetailActivity through a Lancet @Insert hook. The elapsed
 * nanoseconds around onCreate$___twin___ are converted to milliseconds and logged as a warning
 * under the activity's simple class name, followed by one warning line per Intent extra.
 */
package com.lantavo.en.ksa.activity.citydining;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * 记录Activity的onCreate方法调用耗时
 * <p>
 */

class CityDiningOfferDetailCreateHook {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void logOnCreateTime(CityDiningOfferDetailActivity activity, Bundle savedInstanceState) {
        long start = System.nanoTime();
        activity.onCreate$___twin___(savedInstanceState);
        long elapse = System.nanoTime() - start;
        TaggedLogger.logWarning(activity.getClass().getSimpleName(),
                String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(elapse)));

        // 输出Intent带过来的参数
        Bundle extras = activity.getIntent().getExtras();
        // When extras are absent or empty, nothing beyond the timing line is written.
        if (extras != null) {
            Set<String> keySet = extras.keySet();
            if (keySet != null && keySet.size() > 0) {
                for (String key : keySet) {
                    TaggedLogger.logWarning(activity.getClass().getSimpleName(),
                            String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }
    }
}
