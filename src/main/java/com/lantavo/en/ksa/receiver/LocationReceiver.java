/*
 * Turns location tracking on or off from screen broadcasts, acting only when location permission
 * is granted.
 */
package com.lantavo.en.ksa.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.service.LocationService;
import com.lantavo.intlapp.utils.ActivityTracker;
import com.lantavo.intlapp.utils.TaggedLogger;

public class LocationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (MyApplication.hasLocationPermission(context)) {
            // On unlock, locating starts only when ActivityTracker reports the app not visible;
            // screen-off stops it whatever the visibility, and other actions do nothing.
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                if (!ActivityTracker.isAppVisible()) {
                    TaggedLogger.logWarning("LocationReceiver", "解锁屏幕，开始定位");
                    LocationService.startLocateOnly();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                TaggedLogger.logWarning("LocationReceiver", "关闭屏幕，停止定位");
                LocationService.stopLocateOnly();
            }
        }
    }
}
