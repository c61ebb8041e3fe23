/*
 * Times an activity's onCreate and logs the elapsed milliseconds, then logs every Intent extra as
 * a warning, all tagged with the activity's simple class name. The annotations target onCreate in
 * leaf subclasses of AppCompatActivity. The method places the activity's onCreate$___twin___ call
 * between two System.nanoTime readings, so the time covers only that call.
 */
package com.lantavo.en.ksa.activity.payment;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class MySavedPaymentCardsCreateLogAspect {

    @TargetClass(scope = Scope.LEAF, value = "androidx.appcompat.app.AppCompatActivity")
    @Insert(value = "onCreate", mayCreateSuper = true)
    static void logOnCreate(MySavedPaymentCardsActivity activity, Bundle savedInstanceState) {
        long startMillis = System.nanoTime();

        activity.onCreate$___twin___(savedInstanceState);

        // Elapsed nanoseconds are truncated to whole milliseconds, so a 999,999 ns onCreate logs
        // as 0ms.
        TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startMillis)));

        // 遍历所有的Intent传递的数据
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            Set<String> keys = extras.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }
    }

}
