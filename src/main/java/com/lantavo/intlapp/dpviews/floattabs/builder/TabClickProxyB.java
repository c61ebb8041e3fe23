/*
 * Applies the same wrapping for the spaced tab builder: the callback is logged at verbose level,
 * then installed inside a ClickDebounceListener. The annotations mark it as a Lancet proxy for
 * View.setOnClickListener.
 */
package com.lantavo.intlapp.dpviews.floattabs.builder;

import android.view.View;

import com.lantavo.en.ksa.click.ClickDebounceListener;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

/**
 * Lancet代理：包装tab的点击监听后再设置
 */
class TabClickProxyB {

    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    static void proxySetOnClickListener(View tabView, View.OnClickListener onClickListener) {
        TaggedLogger.logVerbose("Aop", "onClickListener: " + onClickListener);
        tabView.setOnClickListener(new ClickDebounceListener(onClickListener));
    }

}
