/*
 * Package-private counterpart of ViewClickProxy for BaseFragment: it sets the listener wrapped in
 * a ClickDebounceListener.
 */
package com.lantavo.intlapp.modules.base.fragment;

import android.view.View;

import com.lantavo.en.ksa.click.ClickDebounceListener;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

/**
 * <p>简述：防快速点击</p>
 */
class FragmentClickProxy {

    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    static void wrapOnClickListener(View view, View.OnClickListener l) {
        TaggedLogger.logVerbose("Aop", "onClickListener: " + l);
        view.setOnClickListener(new ClickDebounceListener(l));
    }
}
