/*
 * Logs how long VcesResultsActivity's onCreate takes. The activity's own creation runs through
 * onCreate$___twin___ and its duration is logged in whole milliseconds. Then the name of each
 * launch extra is logged, without its value.
 */
package com.lantavo.en.ksa.activity.vces;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class VcesResultsActivityAop {
  @Insert(value = "onCreate", mayCreateSuper = true)
  @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
  static void onCreateHook(VcesResultsActivity activity, Bundle savedInstanceState) {
    final long startNs = System.nanoTime();
    // Truncation to milliseconds means any creation under 1,000,000 ns logs as 0 ms.
    activity.onCreate$___twin___(savedInstanceState);
    TaggedLogger.logWarning(activity.getClass().getSimpleName(),
        String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)));

    Bundle extras = activity.getIntent().getExtras();
    if (null != extras) {
      Set<String> keys = extras.keySet();
      if (keys != null && keys.size() > 0) {
        for (String s : keys) {
          // Only the key goes into the message here; the extra's value is never read.
          TaggedLogger.logWarning(activity.getClass().getSimpleName(),
              String.format("extra{%s}", s));
        }
      }
    }
  }

}
