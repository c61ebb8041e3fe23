/*
 * Sets a click listener on a View after wrapping it in a ClickDebounceListener and logging it
 * under the "Aop" tag. The annotations name View.setOnClickListener as the call it stands in for,
 * and PassengerDialog also calls it directly.
 */
package com.lantavo.en.ksa.ui.dialog;

import android.view.View;

import com.lantavo.en.ksa.click.ClickDebounceListener;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

class DialogClickProxy {

    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    static void setClickListener(View target, View.OnClickListener listener) {
        TaggedLogger.logVerbose("Aop", "onClickListener: " + listener);
        target.setOnClickListener(new ClickDebounceListener(listener));
    }

}
