/*
 * Holds two hooks. One replaces calls to Log.i with logInfo, which wraps the tag in brackets
 * before logging. The other times MainActivity's onCreate around the onCreate$___twin___ call and
 * then logs each intent extra, all as warnings under the activity's runtime class name.
 */
package com.lantavo.en.ksa.activity;

import android.os.Bundle;
import android.util.Log;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 切面处理类
 */
class MainActivityTracer {

    @Proxy("i")
    @TargetClass(value = "android.util.Log")
    static int logInfo(String tag, String msg) {
        // A tag of "Home" is logged as "[Home]", which makes these lines easy to tell apart.
        String newTag = String.format("[%s]", tag);
        // Log.i's result, the number of bytes written, is passed back to the caller.
        return Log.i(newTag, msg);
    }

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void logOnCreateTiming(MainActivity startActivity, Bundle savedInstanceState) {
        long startTime = System.nanoTime();
        startActivity.onCreate$___twin___(savedInstanceState);
        // Logging happens only after the twin call returns; an exception there skips it.
        TaggedLogger.logWarning(startActivity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime)));

        Bundle extras = startActivity.getIntent().getExtras();
        if (extras != null) {
            Set<String> keys = extras.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    TaggedLogger.logWarning(startActivity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }
    }
}
