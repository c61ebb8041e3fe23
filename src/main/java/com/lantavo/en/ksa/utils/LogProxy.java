/*
 * Formats a log tag as "[tag]" and passes it to Log.i, so "PushUtils" is logged under
 * "[PushUtils]".
 */
package com.lantavo.en.ksa.utils;

import android.util.Log;

import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

class LogProxy {
    /**
     * The annotations name android.util.Log and its method i as the target; the calls shown here
     * invoke logInfo directly.
     */
    @TargetClass(value = "android.util.Log")
    @Proxy("i")
    static int logInfo(String tag, String msg) {
        tag = String.format("[%s]", tag);
        return Log.i(tag, msg);
    }
}
