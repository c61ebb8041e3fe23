// Stand-in for the Baidu location SDK (not served; a device service): one location result; without a fix both coordinates are Double.MIN_VALUE (4.9E-324).
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private int locType = TypeCriteriaException;

    BDLocation() {
    }

    BDLocation(Location fix) {
        latitude = fix.getLatitude();
        longitude = fix.getLongitude();
        // In this stub every fix not from the GPS provider is typed TypeNetWorkLocation.
        locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }
}
