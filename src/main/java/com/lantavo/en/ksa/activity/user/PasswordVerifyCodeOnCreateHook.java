/*
 * Records how long PasswordVerifyCodeActivity takes to be created and which extras it received.
 * The inserted method runs onCreate$___twin___ for the actual creation and logs the elapsed
 * milliseconds. It then writes one warning per extra key, tagged with the activity's simple class
 * name.
 */
package com.lantavo.en.ksa.activity.user;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class PasswordVerifyCodeOnCreateHook {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void logOnCreate(PasswordVerifyCodeActivity activity, Bundle savedInstanceState) {
        long start = System.nanoTime();
        activity.onCreate$___twin___(savedInstanceState);

        TaggedLogger.logWarning(activity.getClass().getSimpleName(),
                String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)));

        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            Set<String> keys = extras.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    // Extra values are left out, so the log shows which keys arrived but not what
                    // they hold.
                    TaggedLogger.logWarning(activity.getClass().getSimpleName(),
                            String.format("extra{%s}", key));
                }
            }
        }
    }
}
