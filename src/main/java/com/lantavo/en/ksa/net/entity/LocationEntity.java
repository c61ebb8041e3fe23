/*
 * Holds one coordinate pair as doubles with no range checks.
 */
package com.lantavo.en.ksa.net.entity;

import java.io.Serializable;

/**
 * A position kept with the welcome push message; Serializable because WelcomeMsgEntity is.
 */
public class LocationEntity implements Serializable {
    /**
     * Both are 0.0 after the empty constructor, which is a real point, so an unset position cannot
     * be told from 0,0 by its value alone.
     */
    private double latitude;
    private double longitude;

    public LocationEntity() {
    }

    public LocationEntity(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
