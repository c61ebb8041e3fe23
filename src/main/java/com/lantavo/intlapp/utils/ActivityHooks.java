/*
 * onCreated writes a debug line with the activity's simple class name and changes no state.
 */
package com.lantavo.intlapp.utils;

import android.app.Activity;

/**
 * Hook run right after an activity's super.onCreate; ActivityTracker already follows the
 * lifecycle, so it only logs.
 */
public final class ActivityHooks {

    public static void onCreated(Activity activity) {
        LogUtils.logDebug("onCreated: " + activity.getClass().getSimpleName());
    }
}
