/*
 * Wraps onCreate of VoucherDetailActivity to measure how long it takes. The annotations name
 * onCreate in leaf subclasses of AppCompatActivity as the target. traceOnCreate runs the real
 * creation through onCreate$___twin___, then writes the elapsed milliseconds and every intent
 * extra as warning logs tagged with the activity's simple class name.
 */
package com.lantavo.en.ksa.activity.voucher;

import android.os.Bundle;

import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 注： Lancet 跟踪测试加载时间插桩
 */
class VoucherDetailActivityTracer {

  @Insert(value = "onCreate", mayCreateSuper = true)
  @TargetClass(scope = Scope.LEAF, value = "androidx.appcompat.app.AppCompatActivity")
  static void traceOnCreate(VoucherDetailActivity _this, Bundle savedInstanceState) {
    long b = System.nanoTime();

    _this.onCreate$___twin___(savedInstanceState);

    // The nanoTime difference is cut down to whole milliseconds, so 1,900,000 ns is logged as 1ms.
    TaggedLogger.logWarning(_this.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - b)));
    Bundle bundle = _this.getIntent().getExtras();
    // An activity started without extras skips the per-key logging.
    if (bundle != null) {
      Set<String> keys = bundle.keySet();
      if (keys != null && keys.size() > 0) {
        for (String key : keys) {
          TaggedLogger.logWarning(_this.getClass().getSimpleName(), String.format("extra{%s = %s}", key, bundle.get(key)));
        }
      }
    }
  }

}
