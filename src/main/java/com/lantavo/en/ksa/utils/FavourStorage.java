/*
 * Keeps favour entries as JSON strings keyed by order key in a SharedPreferences file named per
 * user. Every call resolves the file through the current user id, so reads and writes after a user
 * switch land in that user's file.
 */
package com.lantavo.en.ksa.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Iterator;

public class FavourStorage {

    public static Iterator allFavours(Context context) {
        return getPrefs(context).getAll().entrySet().iterator();
    }

    public static String getFavour(@NonNull Context context, @NonNull String orderKey) {
        return getPrefs(context).getString(orderKey, null);
    }

    private static String prefsName() {
        // If no user id is stored, concatenation yields the name "favour_null".
        return "favour_" + LoginUtils.getUserId();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName(), Context.MODE_PRIVATE);
    }

    public static void removeFavour(@NonNull Context context, @NonNull String orderKey) {
        // commit writes synchronously, so the removal is on disk when this returns.
        getPrefs(context).edit().remove(orderKey).commit();
    }

    public static void saveFavour(@NonNull Context context, @NonNull String orderKey, @NonNull String jsonValue) {
        // Empty keys or values are ignored instead of being stored.
        if (!TextUtils.isEmpty(orderKey) && !TextUtils.isEmpty(jsonValue)) {
            SharedPreferences.Editor editor = getPrefs(context).edit();
            editor.putString(orderKey, jsonValue);
            editor.commit();
        }
    }


}
