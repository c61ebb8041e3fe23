/*
 * Runs as a keep-alive work service that repeatedly locates the device with Baidu location, looks
 * up the nearest airport through AirportFetcher, and asks PushUtils to push an airport
 * notification once the device is inside the push radius. State lives in static fields shared by
 * the static helpers and the service instance: the location client, the Rx subscription, the
 * cached airport, the last location, and the cached frequency and radius. onStartWork registers
 * locationListener; for each fix, the listener either refetches the airport (none cached, or moved
 * 2 km or more) or calls checkAndPush. stopLocating tears everything down and sets locateStopped,
 * which shouldKeepAlive reports.
 */
package com.lantavo.en.ksa.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.cache.PushWelcomeMsgCache;
import com.lantavo.en.ksa.receiver.LocationReceiver;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.LocationEntity;
import com.lantavo.en.ksa.net.entity.PushConfigEntity;
import com.lantavo.en.ksa.utils.AirportFetcher;
import com.lantavo.en.ksa.utils.PushUtils;
import com.lantavo.en.ksa.utils.SettingsHelper;
import com.lantavo.intlapp.modules.daemon.AbsWorkService;
import com.lantavo.intlapp.modules.daemon.ServiceLauncher;
import com.lantavo.intlapp.utils.LocationHelper;
import com.lantavo.intlapp.utils.LocationLogListener;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.RequestHandle;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

/**
 * Desc: 后台定位和判断推送, 基于百度定位,如需更改定位MAP，请修改此类
 */
public class LocationService extends AbsWorkService {
    private static final String TAG = "LocationService";
    /**
     * isWorkRunning reports this subscription's liveness; disposeLocation disposes it.
     */
    private static Disposable locationSubscription;
    /**
     * Set true by stopLocating and false by startLocateOnly and prepareLocationService;
     * shouldKeepAlive returns it.
     */
    private static boolean locateStopped;
    private LocationReceiver screenReceiver;
    /**
     * A new client is created in onStartWork and is set to null in disposeLocation.
     */
    private static LocationHelper locationClient;
    // 定位频率 (s)
    private static long cachedLocateFrequency;
    // 当前附近的机场
    private static AirportEntity nearbyAirport;
    // 上次切机场请求 RequestHandle
    private static RequestHandle airportRequest;
    // 推送半径 (km)
    private static int cachedPushRadius;
    /**
     * The fix that last triggered an airport lookup; it is also persisted through
     * PushWelcomeMsgCache.
     */
    private static LocationEntity lastLocation;

    /**
     * Cancels any pending lookup, so only the newest fix's result is applied. On success, the
     * airport is stored and checked against that same fix; on error, the airport is cleared so the
     * next fix retries.
     */
    private static void requestNearbyAirport(Context context, BDLocation location) {
        HttpClient.cancel(airportRequest, "LocationService");
        airportRequest = AirportFetcher.fetchAirport(context, "" + location.getLongitude(), "" + location.getLatitude(), null, new AirportFetcher.AirportCallback() {
            @Override
            public void onSuccess(AirportEntity airport) {
                setNearbyAirport(airport);
                checkAndPush(context, location);
            }

            @Override
            public void onError(String t) {
                nearbyAirport = null;
            }
        });
    }

    /**
     * The result is in meters, as the logs and the radius times 1000 comparison assume.
     */
    private static double calculateDistance(double fromLat, double fromLng, double toLat, double toLng) {
        return DistanceUtil.getDistance(new LatLng(fromLat, fromLng), new LatLng(toLat, toLng));
    }

    private static void clearLocateState() {
    }

    /**
     * Needs nearbyAirport to be set; if it is null, or its coordinates fail to parse, the
     * exception is caught and logged at debug level, and no push happens. A fix whose latitude and
     * longitude both equal invalidValue counts as no location.
     */
    private static void checkAndPush(Context context, BDLocation location) {
        if (LocationHelper.invalidValue == location.getLatitude() && LocationHelper.invalidValue == location.getLongitude()) {
            TaggedLogger.logWarning(TAG, "无法获取到定位信息");
        } else {
            try {
                double distance = calculateDistance(
                        location.getLatitude(),
                        location.getLongitude(),
                        Double.parseDouble(nearbyAirport.getLatitude()),
                        Double.parseDouble(nearbyAirport.getLongitude())
                );
                TaggedLogger.logWarning(TAG, " location : " + location.getLatitude() + " , " + location.getLongitude() + "\n distance (meter): " + distance + ", airport: " + nearbyAirport);
                // The radius is in km and the distance in meters. Example: radius 3 gives 3000 m,
                // so a fix 2500 m away pushes and one 3500 m away only logs.
                if (distance <= getCachedPushRadius() * 1000) {
                    TaggedLogger.logWarning(TAG, "到半径范围之内...开始推送消息， 下一次需要重新定位");
                    // 推送通知
                    if (PushUtils.getInstance().pushForAirport(context, nearbyAirport))
                        // 清除当前最近的机场信息，等待下一次推送
                        nearbyAirport = null;
                    // Updates stop whenever the device is inside the radius, but the airport is
                    // cleared only when pushForAirport returns true.
                    stopLocateOnly();
                } else {
                    TaggedLogger.logWarning(TAG, "当前距离(m) ：" + distance);
                }
            } catch (Exception e) {
                TaggedLogger.logDebug(TAG, e.getMessage());
            }
        }
    }

    /**
     * The null check keeps the receiver from being registered twice; unregisterScreenReceiver sets
     * it back to null.
     */
    private void registerScreenReceiver() {
        if (screenReceiver == null) {
            screenReceiver = new LocationReceiver();
            IntentFilter filter = new IntentFilter();
            filter.setPriority(1000);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            getApplicationContext().registerReceiver(screenReceiver, filter);
        }
    }

    /**
     * With isFixed, the server push config is used, falling back to 3 s when the config is missing
     * or zero; otherwise the user setting is used. Either way the result overwrites the cached
     * value that applyScanSpan reads.
     */
    public static long getLocateFrequency(boolean isFixed) {

        if (isFixed) {
            PushConfigEntity.DataBean pushCfg = PushWelcomeMsgCache.getPushConfig();
            if (pushCfg != null && pushCfg.getLocateFrequency() != 0)
                cachedLocateFrequency = pushCfg.getLocateFrequency();
            else
                cachedLocateFrequency = 3; // default
        } else
            cachedLocateFrequency = SettingsHelper.getLocationFrequency();
        return cachedLocateFrequency;
    }

    /**
     * Same pattern as getLocateFrequency, for the radius in km with a default of 3.
     */
    public static long getPushRadius(boolean isFixed) {

        if (isFixed) {
            PushConfigEntity.DataBean pushCfg = PushWelcomeMsgCache.getPushConfig();
            if (pushCfg != null && pushCfg.getPushRadius() != 0)
                cachedPushRadius = pushCfg.getPushRadius();
            else
                cachedPushRadius = 3;
        } else
            cachedPushRadius = SettingsHelper.getLocationRadius();
        return cachedPushRadius;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent, Void v) {
        return null;
    }

    @Override
    public Boolean shouldKeepAlive(Intent intent, int flags, int startId) {
        // Reports true only after stopLocating has run and before a restart clears the flag.
        return locateStopped;
    }

    @Override
    public void onServiceKilled(Intent rootIntent) {
        TaggedLogger.logError(TAG, "Location Service is killed.");
        // Clearing the airport and the last location makes the next start fetch an airport on its
        // first fix.
        nearbyAirport = null;
        lastLocation = null;
        stopLocating();
        unregisterScreenReceiver();
    }

    @Override
    public void onStartWork(Intent intent, int flags, int startId) {
        TaggedLogger.logWarning(TAG, "startWork");
        // Register Screen State Listener
        registerScreenReceiver();

        // disposeLocation always sets locationClient to null, so the check below always builds a
        // fresh client before the listener is registered again.
        disposeLocation();

        if (locationClient == null) {
            locationClient = new LocationHelper(getApplicationContext());
        }

        startLocationTask();
    }

    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        return locationSubscription != null && !locationSubscription.isDisposed();
    }

    @Override
    public void onStopWork(Intent intent, int flags, int startId) {
        TaggedLogger.logError(TAG, "stopWork");
        stopLocating();
        unregisterScreenReceiver();
    }

    /**
     * Persisting the location lets getLastLocation restore it after the static field is lost.
     */
    public static void saveLastLocation(BDLocation location) {
        lastLocation = new LocationEntity(location.getLatitude(), location.getLongitude());
        PushWelcomeMsgCache.setLocation(lastLocation);

    }

    private static void notifyLocation(LocationLogListener locationLogListener, BDLocation location) {
    }

    public static void setNearbyAirport(AirportEntity airport) {
        nearbyAirport = airport;
    }

    /**
     * Resumes updates on the existing client without re-registering the listener; it does nothing
     * if no client exists.
     */
    public static void startLocateOnly() {
        TaggedLogger.logWarning(TAG, "startLocateOnly...");
        locateStopped = false;
        if (locationClient != null) {
            locationClient.start();
            clearLocateState();
        }
    }

    public static void prepareLocationService() {
        TaggedLogger.logWarning(TAG, "准备定位服务");
        locateStopped = false;
        ServiceLauncher.launch(LocationService.class);
    }

    /**
     * Only pauses updates; the client, the listener and locateStopped are kept, so startLocateOnly
     * can resume.
     */
    public static void stopLocateOnly() {
        TaggedLogger.logWarning(TAG, "stopLocateOnly...");
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * Full teardown: cancel the pending airport lookup, mark the service stopped, dispose the
     * subscription and the client, then stop the service.
     */
    public static void stopLocating() {
        TaggedLogger.logWarning(TAG, "停止定位...");
        HttpClient.cancel(airportRequest, "LocationService");
        locateStopped = true;
        disposeLocation();
        AbsWorkService.stopService();
    }

    private void unregisterScreenReceiver() {
        // Any exception from unregistering is logged, not thrown, so teardown continues.
        try {
            if (screenReceiver != null) {
                getApplicationContext().unregisterReceiver(screenReceiver);
                screenReceiver = null;
            }
        } catch (Exception e) {
            TaggedLogger.logDebug(TAG, e.getMessage());
        }
    }

    /**
     * Applies a server config to the caches, using 3 for a missing or zero value, then updates the
     * live client's scan span right away.
     */
    public static void applyPushConfig(Context context, PushConfigEntity.DataBean pcData) {
        cachedPushRadius = (pcData != null && pcData.getPushRadius() != 0) ? pcData.getPushRadius() : 3;
        cachedLocateFrequency = (pcData != null && pcData.getLocateFrequency() != 0) ? pcData.getLocateFrequency() : 3;
        applyScanSpan(context);
    }

    private static void applyScanSpan(Context context) {
        if (locationClient != null) {
            LocationClientOption option = locationClient.getOption();
            // The frequency is in seconds and the scan span in milliseconds. Example: 3 gives 3000
            // ms, cast to int.
            long scanSpan = getCachedLocateFrequency() * 1000;
            TaggedLogger.logWarning(TAG, "定位间隔(ms) : " + scanSpan);
            option.setScanSpan((int) scanSpan);
            locationClient.setOption(option);
        }
    }

    private static boolean isMovedBeyondRange(BDLocation location) {
        // Returns true when there is no previous location in memory or in the cache, so the first
        // fix always triggers an airport lookup.
        LocationEntity last = getLastLocation();
        if (last == null)
            return true;
        double d = calculateDistance(location.getLatitude(), location.getLongitude(), lastLocation.getLatitude(), lastLocation.getLongitude());
        TaggedLogger.logWarning(TAG, "本次定位对比上次距离 (meter) :" + d);
        // A move of 2000 m or more from the stored fix forces a new airport lookup.
        return d >= 2000;
    }

    private static LocationLogListener locationListener = new LocationLogListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            super.onReceiveLocation(location);
            // Each fix either refreshes the airport and stores this fix as the new reference, or
            // checks distance to the cached airport.
            if (nearbyAirport == null || isMovedBeyondRange(location)) {
                TaggedLogger.logError(TAG, nearbyAirport == null ? "附近机场信息为空,需要定位" : "对比上次定位超出2KM范围，需要重新定位机场");
                saveLastLocation(location);
                // fetch nearby airport
                requestNearbyAirport(MyApplication.getInstance(), location);
            } else
                checkAndPush(MyApplication.getInstance(), location);
            notifyLocation(this, location);
        }
    };

    private void startLocationTask() {
        // The Observable emits one log string and completes; the subscriber then sets the scan
        // span and registers the listener. It starts the client directly only below API 26.
        locationSubscription = Observable
                .create(
                        (ObservableOnSubscribe<String>) e -> {
                            e.onNext("onNext:定位Observable创建");
                            e.onComplete();
                        })
                .doOnNext(s -> TaggedLogger.logWarning(TAG, s))
                .subscribe(s -> {
                    applyScanSpan(getApplicationContext());
                    locationClient.registerListener(locationListener);
                    if (Build.VERSION.SDK_INT < 26)
                        locationClient.start();
                });
    }

    public static long getCachedLocateFrequency() {
        // A value of 0 means not yet loaded; it is filled from the push config, or 3 when that is
        // missing or zero.
        if (cachedLocateFrequency == 0) {
            PushConfigEntity.DataBean pushCfg = PushWelcomeMsgCache.getPushConfig();
            cachedLocateFrequency = (pushCfg != null && pushCfg.getLocateFrequency() != 0) ? pushCfg.getLocateFrequency() : 3;
        }
        return cachedLocateFrequency;
    }

    private static void disposeLocation() {
        TaggedLogger.logWarning(TAG, "disposeIfNeeded");
        // Safe to call repeatedly: each step is guarded, and the client is stopped and its
        // listener unregistered before the reference is dropped.
        if (locationSubscription != null && !locationSubscription.isDisposed())
            locationSubscription.dispose();
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unregisterListener(locationListener);
            locationClient = null;
        }
    }

    private static LocationEntity getLastLocation() {
        // Falls back to the location persisted by saveLastLocation.
        if (lastLocation == null)
            lastLocation = PushWelcomeMsgCache.getLocation2();
        return lastLocation;
    }

    public static int getCachedPushRadius() {
        // Lazily loaded the same way as getCachedLocateFrequency, with the radius in km and a
        // default of 3.
        if (cachedPushRadius == 0) {
            PushConfigEntity.DataBean pushCfg = PushWelcomeMsgCache.getPushConfig();
            cachedPushRadius = (pushCfg != null && pushCfg.getPushRadius() != 0) ? pushCfg.getPushRadius() : 3;
        }
        return cachedPushRadius;
    }
}
