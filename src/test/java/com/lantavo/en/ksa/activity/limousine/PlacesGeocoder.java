/*
 * Robolectric shadow for android.location.Geocoder, installed through TransferTest's @Config. It
 * reports a geocoder as present and answers name lookups from one fixed Jeddah address.
 */
package com.lantavo.en.ksa.activity.limousine;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The device's geocoder, which the Places stand-in searches: it knows one street in Jeddah. */
@Implements(Geocoder.class)
public class PlacesGeocoder {

    /**
     * Builds a new Address on every call, so no caller shares or alters another's instance.
     */
    static Address cornicheRoad() {
        Address address = new Address(Locale.US);
        address.setFeatureName("Corniche Road");
        address.setAddressLine(0, "Corniche Road, Jeddah");
        address.setCountryCode("SA");
        address.setLatitude(21.55);
        address.setLongitude(39.13);
        return address;
    }

    @Implementation
    protected static boolean isPresent() {
        // Reporting the geocoder as present keeps code that checks isPresent from skipping the
        // lookup.
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        // Case-insensitive substring match of the query against the address line under Locale.US,
        // so "corniche" finds "Corniche Road, Jeddah". An empty query also matches, and maxResults
        // is ignored because at most one address is returned.
        if (cornicheRoad().getAddressLine(0).toLowerCase(Locale.US).contains(name.toLowerCase(Locale.US))) {
            found.add(cornicheRoad());
        }
        return found;
    }
}
