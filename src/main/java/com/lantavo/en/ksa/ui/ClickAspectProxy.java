/*
 * Build-time hook declared through the lancet @Proxy and @TargetClass annotations. It targets
 * calls to View.setOnClickListener, logs each call under the "Aop" tag, and installs the given
 * listener wrapped in a ClickDebounceListener.
 */
package com.lantavo.en.ksa.ui;

import android.view.View;

import com.lantavo.en.ksa.click.ClickDebounceListener;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

class ClickAspectProxy {

    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    static void hookSetOnClickListener(View view, View.OnClickListener originListener) {
        TaggedLogger.logVerbose("Aop", "onClickListener: " + originListener);
        view.setOnClickListener(new ClickDebounceListener(originListener));
    }
}
