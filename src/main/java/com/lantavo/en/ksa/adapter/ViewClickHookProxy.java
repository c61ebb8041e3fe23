/*
 * Routes View.setOnClickListener calls here through Lancet's Proxy and TargetClass annotations.
 * Each listener is logged, then wrapped in ClickDebounceListener before it is set on the view.
 */
package com.lantavo.en.ksa.adapter;

import android.view.View;

import com.lantavo.en.ksa.click.ClickDebounceListener;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

class ViewClickHookProxy {

    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    static void hookSetOnClickListener(View view, View.OnClickListener onClickListener) {
        TaggedLogger.logVerbose("Aop", "onClickListener: " + onClickListener);
        view.setOnClickListener(new ClickDebounceListener(onClickListener));
    }
}
