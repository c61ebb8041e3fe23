/*
 * Subclasses Baidu's LocationClient and forwards each method to the client method it renames, so
 * callers get and set options and register or remove listeners through these names.
 */
package com.lantavo.intlapp.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The Baidu location client under the names the screens use, with a one-fix option.
 */
public class LocationHelper extends LocationClient {
    /**
     * The coordinate Baidu reports when it has no fix.
     */
    public static final double invalidValue = Double.MIN_VALUE;

    public LocationHelper(Context context) {
        super(context);
    }

    public LocationClientOption getOption() {
        return getLocOption();
    }

    public void setOption(LocationClientOption option) {
        setLocOption(option);
    }

    /**
     * A copy of the current option that locates once (scan span 0).
     */
    public LocationClientOption getOnceOption() {
        LocationClientOption option = getLocOption();
        // This changes the option object that getLocOption returned; it is not handed back to the
        // client here.
        option.setScanSpan(0);
        return option;
    }

    public void registerListener(BDAbstractLocationListener listener) {
        registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        unRegisterLocationListener(listener);
    }
}
