/*
 * Measures how long an activity's onCreate() takes and then logs each Intent extra, all at warning
 * level under the activity's simple class name. The single method is annotated for insertion into
 * onCreate of leaf AppCompatActivity subclasses, and it runs the activity's own onCreate body
 * through onCreate$___twin___ between the two timestamps.
 */
package com.lantavo.en.ksa.activity.limousine.gete;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 统计 onCreate() 耗时，并打印 Intent 中的参数
 */
class ActivityCreateTimer {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(scope = Scope.LEAF, value = "androidx.appcompat.app.AppCompatActivity")
    static void logOnCreateTiming(GeteAirportsActivity activity, Bundle savedInstanceState) {
        long startTime = System.nanoTime();
        // 调用原 onCreate()
        activity.onCreate$___twin___(savedInstanceState);

        long delta = System.nanoTime() - startTime;
        // Converts to whole milliseconds by truncation, so a delta of 1,999,999 ns is logged as
        // 1ms.
        long costMillis = TimeUnit.NANOSECONDS.toMillis(delta);
        TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", costMillis));

        Bundle extras = activity.getIntent().getExtras();
        if (extras == null) {
            return;
        }
        Set<String> keys = extras.keySet();
        // No extras, or an empty key set, ends the method after the timing line.
        if (keys == null || keys.size() <= 0) {
            return;
        }
        for (String key : keys) {
            TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
        }
    }

}
