/*
 * Wraps a tab's click callback in a ClickDebounceListener before installing it on the view, and
 * logs the callback at verbose level. The annotations mark the method as a Lancet proxy for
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
class TabClickProxy {

    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    static void proxySetOnClickListener(View tabView, View.OnClickListener onClickListener) {
        TaggedLogger.logVerbose("Aop", "onClickListener: " + onClickListener);
        tabView.setOnClickListener(new ClickDebounceListener(onClickListener));
    }

}
