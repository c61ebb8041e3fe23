/*
 * Times how long onCreate of AllPhotosActivity takes and then logs each intent extra, all as
 * warnings tagged with the activity's simple class name. The weaving annotations place
 * trackOnCreate into onCreate of leaf subclasses of AppCompatActivity.
 */
package com.lantavo.en.ksa.activity.review;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class AllPhotosOnCreateLogger {
    @Insert(mayCreateSuper = true, value = "onCreate")
    @TargetClass(scope = Scope.LEAF, value = "androidx.appcompat.app.AppCompatActivity")
    static void trackOnCreate(AllPhotosActivity _this, Bundle savedInstanceState) {
        // Only the twin call sits between the two nanoTime readings, so only that work is
        // measured. toMillis truncates, so 12,700,000 ns logs as 12ms.
        long startTime = System.nanoTime();
        _this.onCreate$___twin___(savedInstanceState);
        long cost = System.nanoTime() - startTime;
        TaggedLogger.logWarning(_this.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(cost)));
        Bundle extras = _this.getIntent().getExtras();
        // An intent with no extras or an empty bundle logs nothing here. Each value goes through
        // %s, so a null value prints as null.
        if(null != extras) {
            Set<String> keySet = extras.keySet();
            if(null != keySet && keySet.size() > 0) {
                for (String key : keySet) {
                    TaggedLogger.logWarning(_this.getClass().getSimpleName(), String.format("extra{%s = %s}",key, extras.get(key)));
                }
            }
        }
    }

}
