/*
 * Times RegisterActivationCodeActivity's onCreate and logs the elapsed milliseconds, then logs
 * each intent extra as a key with its value, all under the activity's simple class name. The
 * annotations mark logOnCreate for insertion into onCreate, with onCreate$___twin___ doing the
 * creation work.
 */
package com.lantavo.en.ksa.activity.activate;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class RegisterActivationCodeTrace {
    
    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(scope = Scope.LEAF, value = "androidx.appcompat.app.AppCompatActivity")
    static void logOnCreate(RegisterActivationCodeActivity instance, Bundle savedInstanceState) {
        long beginTime = System.nanoTime();
        instance.onCreate$___twin___(savedInstanceState);
        // Truncates to whole milliseconds, so a span of 2,900,000 ns logs as 2ms.
        long sub = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - beginTime);
        TaggedLogger.logWarning(instance.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", sub));
        Bundle extras = instance.getIntent().getExtras();
        if (extras != null) {
            Set<String> keySet = extras.keySet();
            if (keySet != null && keySet.size() > 0) {
                for (String key : keySet) {
                    // %s prints each value's string form, and prints "null" for a null value.
                    TaggedLogger.logWarning(instance.getClass().getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }
    
    }
}
