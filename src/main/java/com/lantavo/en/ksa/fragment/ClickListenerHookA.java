/*
 * Reroutes View.setOnClickListener calls through a static proxy that logs the incoming listener
 * and registers it on the view wrapped in a ClickDebounceListener.
 */
package com.lantavo.en.ksa.fragment;

import android.view.View;

import com.lantavo.en.ksa.click.ClickDebounceListener;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

class ClickListenerHookA {

    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    static void wrapClickListener(View v, View.OnClickListener l) {
        TaggedLogger.logVerbose("Aop", "onClickListener: " + l);
        // The view receives the wrapper, not the caller's listener, so clicks reach l only through
        // ClickDebounceListener.
        v.setOnClickListener(new ClickDebounceListener(l));
    }
}
