/*
 * Measures DufryJoinGuideActivity's onCreate and logs it as a warning tagged with the activity's
 * simple class name, then logs every intent extra the same way. The activity's onCreate calls
 * logOnCreateTiming, which runs onCreate$___twin___ (the super.onCreate call) between two nanoTime
 * reads.
 */
package com.lantavo.en.ksa.activity.dufry;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 统计onCreate()耗时
 */
class DufryJoinGuideOnCreateHook {
    /**
     * The annotations name onCreate in leaf subclasses of AppCompatActivity as the insertion
     * point, with mayCreateSuper enabled.
     */
    @Insert(mayCreateSuper = true, value = "onCreate")
    @TargetClass(scope = Scope.LEAF, value = "androidx.appcompat.app.AppCompatActivity")
    static void logOnCreateTiming(DufryJoinGuideActivity target, Bundle savedInstanceState) {
        long start = System.nanoTime();
        target.onCreate$___twin___(savedInstanceState);
        // Nanoseconds are converted to whole milliseconds by truncation, so 12,700,000 ns is
        // logged as 12ms.
        TaggedLogger.logWarning(target.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)));

        // Extras are logged after creation, one line per key; no extras or an empty key set logs
        // nothing more.
        Bundle extras = target.getIntent().getExtras();
        if (extras != null) {
            Set<String> keys = extras.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    TaggedLogger.logWarning(target.getClass().getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }
    }
}
