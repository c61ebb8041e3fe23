/*
 * Adds diagnostics and click wrapping for VcesActivity. onCreateHook runs the activity's own
 * creation via onCreate$___twin___, then logs its duration in milliseconds and every launch extra.
 * proxySetOnClickListener stands in for View.setOnClickListener: it logs the listener and installs
 * it wrapped in a ClickDebounceListener instead of directly.
 */
package com.lantavo.en.ksa.activity.vces;

import android.os.Bundle;
import android.view.View;

import com.lantavo.en.ksa.click.ClickDebounceListener;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class VcesActivityAop {
  @Insert(value = "onCreate", mayCreateSuper = true)
  @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
  static void onCreateHook(VcesActivity activity, Bundle savedInstanceState) {
    final long startNs = System.nanoTime();
    // This must be called exactly once, because it is the path to super.onCreate. Android throws
    // if an activity's onCreate never reaches the superclass.
    activity.onCreate$___twin___(savedInstanceState);
    TaggedLogger.logWarning(activity.getClass().getSimpleName(),
        String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)));

    Bundle extras = activity.getIntent().getExtras();
    if (null != extras) {
      Set<String> keys = extras.keySet();
      if (keys != null && keys.size() > 0) {
        for (String s : keys) {
          TaggedLogger.logWarning(activity.getClass().getSimpleName(),
              String.format("extra{%s = %s}", s, extras.get(s)));
        }
      }
    }
  }

  @Proxy("setOnClickListener")
  @TargetClass("android.view.View")
  static void proxySetOnClickListener(View view, View.OnClickListener listener) {
    // The listener is concatenated into the message, so a null listener logs as "null".
    TaggedLogger.logVerbose("Aop", "onClickListener: " + listener);
    // The view keeps only the wrapper, never the listener passed in.
    view.setOnClickListener(new ClickDebounceListener(listener));
  }

}
