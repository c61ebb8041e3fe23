/*
 * Sets a click listener on a view after wrapping it in a ClickDebounceListener. BaseActivity uses
 * it when findViewById is called with isClick set.
 */
package com.lantavo.intlapp.modules.base.activity;

import android.view.View;

import com.lantavo.en.ksa.click.ClickDebounceListener;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

/**
 * <p>简述：防快速点击</p>
 */
public class ViewClickProxy {

    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    public static void wrapOnClickListener(View view, View.OnClickListener l) {
        TaggedLogger.logVerbose("Aop", "onClickListener: " + l);
        view.setOnClickListener(new ClickDebounceListener(l));
    }
}
