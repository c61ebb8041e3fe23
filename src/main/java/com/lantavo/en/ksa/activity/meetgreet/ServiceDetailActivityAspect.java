/*
 * Measures the wall time of the service detail activity's onCreate and logs it under the
 * activity's simple class name. It then logs each key and value of the intent's extras. The
 * original body runs through onCreate$___twin___, and only that call falls inside the timed span.
 */
package com.lantavo.en.ksa.activity.meetgreet;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class ServiceDetailActivityAspect {

    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    @Insert(value = "onCreate", mayCreateSuper = true)
    static void traceOnCreate(MeetGreetServiceDetailActivity activity, Bundle savedInstanceState) {
        long start = System.nanoTime();
        activity.onCreate$___twin___(savedInstanceState);
        long end = System.nanoTime();
        TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(end - start)));
        Bundle extras = activity.getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so this check lets a launch
        // without extras skip logging. A key whose value is null is logged as "null".
        if (extras != null) {
            Set<String> keys = extras.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }
    }

}
