/*
 * Wraps a click listener in a ClickDebounceListener before attaching it to a view, logging the
 * original at verbose level. CallDialog uses it for its buttons, and its annotations mark it as
 * standing in for View.setOnClickListener.
 */
package com.lantavo.en.ksa.ui.dialog;

import android.view.View;

import com.lantavo.en.ksa.click.ClickDebounceListener;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

/**
 * 代理View的setOnClickListener，包装点击监听
 */
class ViewClickHook {
    
    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    static void hookSetOnClickListener(View target, View.OnClickListener onClickListener) {
        TaggedLogger.logVerbose("Aop", "onClickListener: " + onClickListener);
        target.setOnClickListener(new ClickDebounceListener(onClickListener));
    }
}
