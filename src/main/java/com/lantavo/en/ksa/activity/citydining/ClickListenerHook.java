/*
 * A Lancet @Proxy on View.setOnClickListener. Each listener is logged at verbose level under the
 * "Aop" tag and wrapped in ClickDebounceListener before it is set, and CityDiningFragment also
 * calls this hook directly.
 */
package com.lantavo.en.ksa.activity.citydining;

import android.view.View;

import com.lantavo.en.ksa.click.ClickDebounceListener;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

/**
 * <p>
 * 点击事件Hook
 * <p>
 */
class ClickListenerHook {

    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    static void setClickListenerWithLog(View view, View.OnClickListener onClickListener) {
        TaggedLogger.logVerbose("Aop", "onClickListener: " + onClickListener);
        view.setOnClickListener(new ClickDebounceListener(onClickListener));
    }
}
