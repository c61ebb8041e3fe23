/*
 * Measures how long an activity's creation takes and writes its launch arguments to the log.
 * traceOnCreate is attached by Lancet's Insert to onCreate on leaf AppCompatActivity subclasses.
 * It reads nanoTime before and after onCreateOriginal and logs the elapsed milliseconds as a
 * warning tagged with the activity's simple class name. It then logs every Intent extra as a key =
 * value line under the same tag.
 */
package com.lantavo.en.ksa.activity.lounge;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Hook to get LoungeFacilityActivity page launch time
 */
class LoungeFacilityTimingHook {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(LoungeFacilityActivity activity, Bundle savedInstanceState) {
        long hookStart = System.nanoTime();
        
        // Execute original onCreate
        activity.onCreateOriginal(savedInstanceState);
        
        long hookEnd = System.nanoTime();
        // toMillis truncates, so 1,999,999 ns logs as 1 ms; nanoTime is used because it is
        // monotonic and unaffected by wall-clock changes.
        long hookDurationMs = TimeUnit.NANOSECONDS.toMillis(hookEnd - hookStart);
        
        // Log timing information
        TaggedLogger.logWarning(activity.getClass().getSimpleName(), 
                String.format("onCreate()耗时:%sms", hookDurationMs));
        
        // Log all extra key-value pairs of the Intent
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            Set<String> keys = extras.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    Object value = extras.get(key);
                    TaggedLogger.logWarning(activity.getClass().getSimpleName(), 
                            String.format("extra{%s = %s}", key, value));
                }
            }
        }
    }
}
