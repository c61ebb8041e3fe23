/*
 * A BridgeWebView whose two constructors route their context through wrapContext before the base
 * constructor sees it, giving one static point that decides which context the web view gets.
 */
package com.lantavo.intlapp.dpviews;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class LollipopFixedWebView extends BridgeWebView {
    public LollipopFixedWebView(Context context) {
        super(wrapContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs);
    }

    // Context handed to the web view; currently passed through unchanged.
    public static Context wrapContext(Context context) {
        return context;
    }
}
