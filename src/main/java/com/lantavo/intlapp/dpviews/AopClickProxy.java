/*
 * Declares a Lancet proxy for View.setOnClickListener that logs each listener and installs it
 * wrapped in a ClickDebounceListener; LoadingDialog also calls this method directly.
 */
package com.lantavo.intlapp.dpviews;

import android.view.View;

import com.lantavo.en.ksa.click.ClickDebounceListener;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

class AopClickProxy {

    @Proxy("setOnClickListener")
    @TargetClass(value = "android.view.View")
    static void setOnClickListenerProxy(View t, View.OnClickListener onClickListener) {
        TaggedLogger.logVerbose("Aop", "onClickListener: " + onClickListener);
        t.setOnClickListener(new ClickDebounceListener(onClickListener));
    }
}
