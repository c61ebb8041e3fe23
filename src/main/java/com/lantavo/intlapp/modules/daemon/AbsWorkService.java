/*
 * Turns onStartCommand into a decision over abstract hooks: stop the work, start it, or leave it
 * running. It returns START_STICKY so the system recreates the service after killing it.
 * onTaskRemoved and onDestroy both end in onServiceKilled. stopService goes through
 * ServiceLauncher.cancel, so it does nothing unless ServiceLauncher.start ran first.
 */
package com.lantavo.intlapp.modules.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

/**
 * A service that does one piece of work and is woken again by ServiceLauncher. Each start asks the
 * subclass whether the work is over; if not and it isn't running, the work starts.
 */
public abstract class AbsWorkService extends Service {

    /**
     * True once the work has been stopped on purpose: the start then stops the work instead of
     * starting it.
     */
    public abstract Boolean shouldKeepAlive(Intent intent, int flags, int startId);

    public abstract void onStartWork(Intent intent, int flags, int startId);

    public abstract void onStopWork(Intent intent, int flags, int startId);

    public abstract Boolean isWorkRunning(Intent intent, int flags, int startId);

    @Nullable
    public abstract IBinder onBind(Intent intent, Void unused);

    /**
     * Called when the task is removed or the service is destroyed; rootIntent may be null.
     */
    public abstract void onServiceKilled(Intent rootIntent);

    /**
     * Ends the periodic wake-up and stops the service.
     */
    public static void stopService() {
        // Cancels the alarm and stops the service class recorded by ServiceLauncher.start.
        ServiceLauncher.cancel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Boolean.TRUE.equals counts null as false. A null from shouldKeepAlive does not stop the
        // work, and a null from isWorkRunning counts as not running, so the work starts.
        if (Boolean.TRUE.equals(shouldKeepAlive(intent, flags, startId))) {
            onStopWork(intent, flags, startId);
        } else if (!Boolean.TRUE.equals(isWorkRunning(intent, flags, startId))) {
            onStartWork(intent, flags, startId);
        }
        // A sticky service is restarted with a null intent, so the hooks must accept intent ==
        // null.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Delegates to the two-argument form, whose Void argument is always null.
        return onBind(intent, null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        onServiceKilled(rootIntent);
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, so subclasses clean up while the service is still alive.
        onServiceKilled(null);
        super.onDestroy();
    }
}
