/*
 * Times RegisterActivateSuccessActivity's onCreate and logs the elapsed milliseconds, then logs
 * the name of each intent extra, all under the activity's simple class name. The annotations mark
 * logOnCreate for insertion into onCreate, with onCreate$___twin___ doing the creation work.
 */
package com.lantavo.en.ksa.activity.activate;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class RegisterActivateSuccessTrace {
    
    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(scope = Scope.LEAF, value = "androidx.appcompat.app.AppCompatActivity")
    static void logOnCreate(RegisterActivateSuccessActivity instance, Bundle savedInstanceState) {
        long beginTime = System.nanoTime();
        instance.onCreate$___twin___(savedInstanceState);
        // Only the twin call falls inside the timed span, truncated to whole milliseconds.
        long sub = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - beginTime);
        TaggedLogger.logWarning(instance.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", sub));
        Bundle extras = instance.getIntent().getExtras();
        if (extras != null) {
            Set<String> keySet = extras.keySet();
            if (keySet != null && keySet.size() > 0) {
                for (String key : keySet) {
                    // Only key names are logged here, never their values.
                    TaggedLogger.logWarning(instance.getClass().getSimpleName(), String.format("extra{%s}", key));
                }
            }
        }

    }
}
