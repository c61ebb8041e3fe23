/*
 * Times LimousineSearchResultActivity's onCreate and logs the elapsed milliseconds and every extra
 * of its launch intent as warnings, tagged with the activity's runtime simple class name.
 */
package com.lantavo.en.ksa.activity.limousine;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class SearchResultActivityAspect {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(LimousineSearchResultActivity activity, Bundle savedInstanceState) {
        long start = System.nanoTime();
        activity.onCreate$___twin___(savedInstanceState);
        // The extras loop runs after the measurement, so it is not counted; toMillis truncates, so
        // 1,999,999 ns logs as 1ms.
        TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)));
        // getExtras is null when the intent has no extras, and a null value in the bundle prints
        // as null.
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            Set<String> keySet = extras.keySet();
            if (keySet != null && keySet.size() > 0) {
                for (String key : keySet) {
                    TaggedLogger.logWarning(activity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }
    }
}
