/*
 * Marked as a proxy for View.setOnClickListener: wrapOnClickListener logs the given listener at
 * verbose level under the "Aop" tag and registers it on the view inside a ClickDebounceListener.
 */
package com.lantavo.en.ksa.activity.spa;

import android.view.View;

import com.lantavo.en.ksa.click.ClickDebounceListener;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

/**
 * 替换 View 的点击监听，用 ClickDebounceListener 包装。
 */
class ViewClickProxy {

    @TargetClass("android.view.View")
    @Proxy("setOnClickListener")
    static void wrapOnClickListener(View target, View.OnClickListener r) {

        TaggedLogger.logVerbose("Aop", "onClickListener: " + r);
        target.setOnClickListener(new ClickDebounceListener(r));
    }
}
