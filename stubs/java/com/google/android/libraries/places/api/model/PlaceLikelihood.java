// Stand-in for Google Places (6.x, the only one served, dropped FindCurrentPlace): a place the device may be at.
package com.google.android.libraries.places.api.model;

/**
 * Has no getLikelihood, which the real class offers.
 */
public final class PlaceLikelihood {

    private final Place place;

    public PlaceLikelihood(Place place) {
        this.place = place;
    }

    public Place getPlace() {
        return place;
    }
}
