/*
 * Intercepts View.setOnClickListener calls at build time through lancet's @Proxy and @TargetClass.
 * It logs each listener under the "Aop" tag and sets it on the view wrapped in a
 * ClickDebounceListener.
 */
package com.lantavo.en.ksa.ui;

import android.view.View;

import com.lantavo.en.ksa.click.ClickDebounceListener;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

class ClickAspectProxyAlt {

    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    static void hookSetOnClickListener(View view, View.OnClickListener originListener) {
        TaggedLogger.logVerbose("Aop", "onClickListener: " + originListener);
        view.setOnClickListener(new ClickDebounceListener(originListener));
    }
}
