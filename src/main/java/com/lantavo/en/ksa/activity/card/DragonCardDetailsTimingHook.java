/*
 * Lancet hook that replaces the body of DragonCardDetailsActivity's onCreate. It runs the
 * superclass onCreate through onCreate$___twin___ and logs the elapsed whole milliseconds under
 * the activity's simple class name. It then writes one log line for each intent extra.
 */
package com.lantavo.en.ksa.activity.card;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class DragonCardDetailsTimingHook {
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    @Insert(value = "onCreate", mayCreateSuper = true)
    static void hookOnCreate(DragonCardDetailsActivity _this, Bundle savedInstanceState) {
        // Timing covers only the onCreate$___twin___ call; the extras logging below is outside it.
        long start = System.nanoTime();
        _this.onCreate$___twin___(savedInstanceState);
        TaggedLogger.logWarning(_this.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)));
        Bundle bundle = _this.getIntent().getExtras();
        if (bundle != null) {
            Set<String> keySet = bundle.keySet();
            // An empty key set writes no extra lines.
            if (keySet != null && keySet.size() > 0) {
                for (String key : keySet) {
                    TaggedLogger.logWarning(_this.getClass().getSimpleName(), String.format("extra{%s = %s}", key, bundle.get(key)));
                }
            }
        }
    }
}
