/*
 * Measures how long GuideActivity's onCreate takes and logs it, then logs each key and value in
 * the launching intent's extras. Both go out as warnings tagged with the simple name of the
 * activity's runtime class.
 */
package com.lantavo.en.ksa.activity;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class GuideActivityTracer {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void logOnCreateTiming(GuideActivity startActivity, Bundle savedInstanceState) {
        // Clock reads bracket only the onCreate$___twin___ call, so the extras logging below is
        // not counted in the time.
        long startTime = System.nanoTime();
        startActivity.onCreate$___twin___(savedInstanceState);
        TaggedLogger.logWarning(startActivity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime)));

        Bundle extras = startActivity.getIntent().getExtras();
        if (extras != null) {
            Set<String> keys = extras.keySet();
            // For an empty key set the loop is skipped and only the timing line appears.
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    TaggedLogger.logWarning(startActivity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }
    }
}
