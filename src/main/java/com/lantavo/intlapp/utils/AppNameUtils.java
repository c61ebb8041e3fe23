/*
 * Stateless helpers over PackageManager, Build and ActivityCompat; each call reads current values.
 */
package com.lantavo.intlapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

/**
 * App name and version, OS version, and the foreground location request.
 */
public final class AppNameUtils {
    /**
     * The answer comes back to the activity's onRequestPermissionsResult with this code.
     */
    private static final int LOCATION_REQUEST_CODE = 1;

    /**
     * Returns null when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for no extra package data; versionName is read from the installed
            // package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logWarn(e.getMessage());
            return null;
        }
    }

    public static String getAppName(Context context) {
        // loadLabel gives the manifest label, localized, and falls back to the package name when
        // no label is set.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getOsVersion() {
        // A user-visible release string, not the API level.
        return Build.VERSION.RELEASE;
    }

    /**
     * Asks for fine and coarse location without waiting for the answer. From Android R,
     * background location can't be asked for together with them.
     */
    public static void requestPermission(Activity activity) {
        // Permissions already granted are reported back through the same callback without a
        // prompt.
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST_CODE);
    }
}
