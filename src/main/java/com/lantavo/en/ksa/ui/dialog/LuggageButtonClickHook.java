/*
 * Wraps the listener in ClickDebounceListener and sets it on the view, logging it under "Aop"; the
 * Lancet annotations name it a View.setOnClickListener proxy.
 */
package com.lantavo.en.ksa.ui.dialog;

import android.view.View;

import com.lantavo.en.ksa.click.ClickDebounceListener;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

class LuggageButtonClickHook {

    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    static void hookSetOnClickListener(View view, View.OnClickListener l) {
        TaggedLogger.logDebug("Aop", "onClickListener: " + l);
        view.setOnClickListener(new ClickDebounceListener(l));
    }
}
