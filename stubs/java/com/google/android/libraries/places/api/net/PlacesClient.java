// Stand-in for Google Places (not usable as served): finds places with Android's Geocoder and the device position with its LocationManager, off the main thread; place ids are "geo:<lat>,<lng>".
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A concrete class here, whereas the real PlacesClient is an interface.
 */
public class PlacesClient {

    private static final int NOT_FOUND = 9011;
    private static final Executor EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "places");
        thread.setDaemon(true);
        return thread;
    });
    /** Places already found, by id, with every field. */
    private static final Map<String, Place> FOUND = new ConcurrentHashMap<>();

    private final Context context;

    public PlacesClient(Context context) {
        this.context = context.getApplicationContext();
    }

    private interface Lookup<T> {
        T run() throws Exception;
    }

    private static <T> Task<T> runAsync(CancellationToken cancellationToken, Lookup<T> lookup) {
        TaskCompletionSource<T> source = cancellationToken == null
                ? new TaskCompletionSource<>() : new TaskCompletionSource<>(cancellationToken);
        EXECUTOR.execute(() -> {
            try {
                source.trySetResult(lookup.run());
            } catch (ApiException e) {
                source.trySetException(e);
            } catch (Exception e) {
                // Every failure other than an ApiException, such as a Geocoder I/O error, becomes
                // a NETWORK_ERROR status, while the real service reports more specific codes.
                source.trySetException(new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR, String.valueOf(e.getMessage()))));
            }
        });
        return source.getTask();
    }

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        return runAsync(request.cancellationToken, () -> {
            List<AutocompletePrediction> predictions = new ArrayList<>();
            List<Address> addresses = geocoder().getFromLocationName(request.query, 5);
            for (Address address : addresses == null ? Collections.<Address>emptyList() : addresses) {
                // Filters the at most five geocoder results afterwards, so a country can leave
                // fewer or none, whereas the real service restricts the search itself.
                if (address.hasLatitude() && (request.country == null || request.country.equalsIgnoreCase(address.getCountryCode()))) {
                    Place place = toPlace(null, address);
                    FOUND.put(place.getId(), place);
                    predictions.add(AutocompletePrediction.builder(place.getId())
                            .setPrimaryText(place.getName()).setFullText(place.getAddress()).build());
                }
            }
            return new FindAutocompletePredictionsResponse(predictions);
        });
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        return runAsync(null, () -> {
            // Only ids this stub made resolve; a real Places id fails parseId and gives a
            // NOT_FOUND status.
            Place place = FOUND.get(request.placeId);
            if (place == null) {
                place = reverseGeocode(request.placeId, parseId(request.placeId));
            }
            return new FetchPlaceResponse(withFields(place, request.placeFields));
        });
    }

    public Task<FindCurrentPlaceResponse> findCurrentPlace(FindCurrentPlaceRequest request) {
        return runAsync(null, () -> {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location fix = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (fix == null || location.getTime() > fix.getTime())) {
                    fix = location;
                }
            }
            if (fix == null) {
                throw new ApiException(new Status(NOT_FOUND, "No current location"));
            }
            Place place = reverseGeocode(null, new LatLng(fix.getLatitude(), fix.getLongitude()));
            FOUND.put(place.getId(), place);
            // Always one place, unlike the real service, which returns several ranked by
            // likelihood.
            return new FindCurrentPlaceResponse(Collections.singletonList(new PlaceLikelihood(withFields(place, request.placeFields))));
        });
    }

    private Geocoder geocoder() throws ApiException {
        if (!Geocoder.isPresent()) {
            throw new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, "No geocoder on this device"));
        }
        return new Geocoder(context, Locale.getDefault());
    }

    private Place reverseGeocode(String id, LatLng latLng) throws Exception {
        List<Address> addresses = geocoder().getFromLocation(latLng.latitude, latLng.longitude, 1);
        if (addresses == null || addresses.isEmpty()) {
            return new Place(id == null ? toId(latLng) : id, null, null, latLng);
        }
        return toPlace(id, addresses.get(0));
    }

    private static Place toPlace(String id, Address address) {
        LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            lines.append(i > 0 ? ", " : "").append(address.getAddressLine(i));
        }
        String name = address.getFeatureName() != null ? address.getFeatureName() : address.getAddressLine(0);
        return new Place(id == null ? toId(latLng) : id, name, lines.toString(), latLng);
    }

    private static String toId(LatLng latLng) {
        return "geo:" + latLng.latitude + "," + latLng.longitude;
    }

    private static LatLng parseId(String placeId) throws ApiException {
        try {
            String[] parts = placeId.substring("geo:".length()).split(",");
            return new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
        } catch (RuntimeException e) {
            throw new ApiException(new Status(NOT_FOUND, "Unknown place id " + placeId));
        }
    }

    private static Place withFields(Place place, List<Place.Field> fields) {
        return new Place(fields.contains(Place.Field.ID) ? place.getId() : null,
                fields.contains(Place.Field.NAME) ? place.getName() : null,
                fields.contains(Place.Field.ADDRESS) ? place.getAddress() : null,
                fields.contains(Place.Field.LAT_LNG) ? place.getLatLng() : null);
    }
}
