/*
 * Measures DufryJoinActivity's onCreate and logs it as a warning tagged with the activity's simple
 * class name, then logs each intent extra. The activity's onCreate calls logOnCreateTiming, which
 * runs onCreate$___twin___ (the super.onCreate call) between two nanoTime reads.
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
class DufryJoinOnCreateHook {
    /**
     * The annotations name onCreate in leaf subclasses of AppCompatActivity as the insertion
     * point, with mayCreateSuper enabled.
     */
    @Insert(mayCreateSuper = true, value = "onCreate")
    @TargetClass(scope = Scope.LEAF, value = "androidx.appcompat.app.AppCompatActivity")
    static void logOnCreateTiming(DufryJoinActivity target, Bundle savedInstanceState) {
        long start = System.nanoTime();
        target.onCreate$___twin___(savedInstanceState);
        // Elapsed nanoseconds are truncated to milliseconds: 3,999,999 ns is logged as 3ms.
        TaggedLogger.logWarning(target.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)));

        // Logs each extra as key and value, such as the bundle_joininfo entity passed by start().
        // Null extras or an empty key set produce no further lines.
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
