/*
 * A hook annotated for insertion into onCreate of leaf AppCompatActivity subclasses, taking a
 * GoogleAddressActivity. It times callSuperOnCreate, then logs the elapsed milliseconds and every
 * intent extra, both tagged with the activity's simple class name.
 */
package com.lantavo.en.ksa.activity.common;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.concurrent.TimeUnit;

/**
 * Times onCreate of GoogleAddressActivity and logs its intent extras, as the other packages' hooks do.
 */
class GoogleAddressOnCreateTimer {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(GoogleAddressActivity activity, Bundle savedInstanceState) {
        long start = System.nanoTime();
        // An exception thrown inside this call propagates and skips both log steps.
        activity.callSuperOnCreate(savedInstanceState);
        String tag = activity.getClass().getSimpleName();
        // Truncated to whole milliseconds: 1,999,999 ns logs as 1.
        TaggedLogger.logWarning(tag, String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)));
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                TaggedLogger.logWarning(tag, String.format("extra{%s = %s}", key, extras.get(key)));
            }
        }
    }
}
