/*
 * Logs the type and coordinates of every result Baidu delivers, then calls onLocationSuccess when
 * the latitude or the longitude differs from LocationHelper.invalidValue; onLocationSuccess is the
 * hook subclasses override to act on the location.
 */
package com.lantavo.intlapp.utils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

/**
 * Logs every location result and hands on those with a fix to onLocationSuccess.
 */
public class LocationLogListener extends BDAbstractLocationListener {
    private static final String TAG = "LocationLogListener";

    @Override
    public void onReceiveLocation(BDLocation location) {
        TaggedLogger.logInfo(TAG, "locType=" + location.getLocType() + ", latitude=" + location.getLatitude()
                + ", longitude=" + location.getLongitude());
        if (location.getLatitude() != LocationHelper.invalidValue || location.getLongitude() != LocationHelper.invalidValue) {
            onLocationSuccess(location);
        }
    }

    /**
     * The default only logs.
     */
    protected void onLocationSuccess(BDLocation location) {
        TaggedLogger.logInfo(TAG, "location success");
    }
}
