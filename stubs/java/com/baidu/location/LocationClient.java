// Stand-in for the Baidu location SDK (not served; a device service): locates through Android's LocationManager, once or every scan span, and tells the registered listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = new LocationClientOption(option);
    }

    public LocationClientOption getLocOption() {
        return new LocationClientOption(option);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(this::locate);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void locate() {
        if (!started) {
            return;
        }
        Location fix = null;
        try {
            // This stub never requests a new fix. It reports the newest last known location among
            // the enabled providers, or an empty BDLocation when there is none or permission is
            // missing.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (fix == null || location.getTime() > fix.getTime())) {
                    fix = location;
                }
            }
        } catch (SecurityException e) {
            // no location permission: reported as no fix
        }
        BDLocation result = fix == null ? new BDLocation() : new BDLocation(fix);
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(result);
        }
        // Repeats only while started and only for a scan span of at least 1000 ms; stop removes
        // the pending call.
        if (started && option.getScanSpan() >= 1000) {
            handler.postDelayed(this::locate, option.getScanSpan());
        }
    }
}
