/*
 * Wraps RetailsDetailsActivity's onCreate by running its body through onCreate$___twin___ between
 * two nanoTime reads. It logs the elapsed milliseconds under the activity's simple class name,
 * then logs every intent extra as a key/value pair.
 */
package com.lantavo.en.ksa.activity.retails;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class RetailsDetailsAspect {

    @Insert(mayCreateSuper = true, value = "onCreate")
    //对AppCompatActivity的子类且包含onCreate方法进行注入
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void timeOnCreate(final RetailsDetailsActivity _this, Bundle bundle) {
        long beginTime = System.nanoTime();
        //执行原有逻辑（如果没有原有逻辑视为空方法）
        _this.onCreate$___twin___(bundle);
        // Only the onCreate$___twin___ call lies between the two time reads, so the figure leaves
        // out the extras dump that follows.
        long costTimeNano = System.nanoTime() - beginTime;
        long costTimeMs = TimeUnit.NANOSECONDS.toMillis(costTimeNano);
        TaggedLogger.logInfo(_this.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", costTimeMs));
        /**
         * 以下是进行打印activity内的intent传值
         */
        Bundle extras = _this.getIntent().getExtras();
        if (extras != null) {
            Set<String> keys = extras.keySet();
            // An extras bundle that exists but is empty ends the method without further logging.
            if (keys == null || keys.size() <= 0) {
                return;
            }
            for (String key : keys) {
                Object value = extras.get(key);
                TaggedLogger.logInfo(_this.getClass().getSimpleName(),
                        String.format("extra{%s = %s}", key, value));
            }
        }
    }

}
