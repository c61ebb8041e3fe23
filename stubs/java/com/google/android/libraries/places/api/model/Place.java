// Stand-in for Google Places (6.x, the only one served, dropped these members): a place with the fields a request asked for.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * Serializable here, whereas the real Place is Parcelable; the position is kept as two Doubles
 * because LatLng is not Serializable.
 */
public final class Place implements Serializable {

    public enum Field {ID, NAME, ADDRESS, LAT_LNG}

    private final String id;
    private final String name;
    private final String address;
    private final Double latitude;
    private final Double longitude;

    public Place(String id, String name, String address, LatLng latLng) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latitude = latLng == null ? null : latLng.latitude;
        this.longitude = latLng == null ? null : latLng.longitude;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latitude == null ? null : new LatLng(latitude, longitude);
    }
}
