/*
 * Keeps the application context, the service class and the interval in static fields set by start.
 * launch uses them to start a service and set a repeating elapsed-time alarm whose PendingIntent
 * starts it again; cancel removes that alarm and stops the service. start must come first, or
 * launch and cancel do nothing.
 */
package com.lantavo.intlapp.modules.daemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.lantavo.intlapp.utils.LogUtils;

/**
 * Starts the keep-alive service and wakes it again every interval through AlarmManager, so it comes
 * back after the system has killed it. AbsWorkService.stopService ends the wake-ups.
 */
public final class ServiceLauncher {
    private static final int REQUEST_CODE = 360;
    /**
     * Application context, so holding it in a static field does not keep an activity alive.
     */
    static Context context;
    static Class<? extends AbsWorkService> serviceClass;
    static int interval;

    /**
     * Remembers the service and its wake-up interval in milliseconds; the service starts with
     * launch.
     */
    public static void start(Context context, Class<? extends AbsWorkService> serviceClass, int intervalMs) {
        ServiceLauncher.context = context.getApplicationContext();
        ServiceLauncher.serviceClass = serviceClass;
        ServiceLauncher.interval = intervalMs;
    }

    /**
     * Starts the service and schedules its wake-up; does nothing before start.
     */
    public static void launch(Class<? extends Service> cls) {
        // Before start there is no context, so nothing can be started or scheduled.
        if (context == null) {
            return;
        }
        try {
            context.startService(new Intent(context, cls));
        } catch (RuntimeException e) {
            // From Android O a background app may not start services; the alarm retries.
            LogUtils.logWarn("start " + cls.getSimpleName() + " failed: " + e.getMessage());
        }
        // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the device.
        // The first wake-up is one interval from now, so 60000 ms gives roughly one per minute.
        // Repeating alarms are inexact from Android KitKat onward.
        alarmManager().setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + interval, interval, wakeUp(cls));
    }

    static void cancel() {
        if (context != null && serviceClass != null) {
            // cancel matches the alarm by an equal PendingIntent: the same request code and an
            // intent for the same class.
            alarmManager().cancel(wakeUp(serviceClass));
            context.stopService(new Intent(context, serviceClass));
        }
    }

    private static PendingIntent wakeUp(Class<? extends Service> cls) {
        // The fixed request code and FLAG_UPDATE_CURRENT give the same PendingIntent for a class
        // on every call, so launching again replaces the alarm instead of adding another.
        // FLAG_IMMUTABLE is required when targeting Android 12.
        return PendingIntent.getService(context, REQUEST_CODE, new Intent(context, cls),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static AlarmManager alarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
