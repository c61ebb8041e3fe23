/*
 * Opens an app-private SharedPreferences store by name.
 */
package com.lantavo.intlapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description: SharedPreferencesUtils
 * <p>
 */
public class SharedPreferencesUtils {
    /**
     * 获取指定名字的 SharedPreferences
     */
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        // MODE_PRIVATE limits access to this app, and the same name always opens the same store.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
