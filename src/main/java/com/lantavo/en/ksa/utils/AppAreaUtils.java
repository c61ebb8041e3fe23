/*
 * Reads fields of the cached app area, with a fallback for when no area is cached.
 */
package com.lantavo.en.ksa.utils;

import android.text.TextUtils;

import com.lantavo.en.ksa.cache.AppAreaCache;
import com.lantavo.en.ksa.net.entity.AppAreaEntity;

public class AppAreaUtils {
    public static AppAreaEntity getAppArea() {
        return AppAreaCache.getAppArea();
    }

    public static String getProgram() {
        AppAreaEntity areaEntity = AppAreaCache.getAppArea();
        // Returns "ksa" when no area is cached or its program is null or empty.
        return areaEntity == null || TextUtils.isEmpty(areaEntity.getProgram()) ? "ksa" : areaEntity.getProgram();
    }

    public static String getCountryId() {
        AppAreaEntity areaEntity = AppAreaCache.getAppArea();
        // Returns null when no area is cached.
        return areaEntity != null ? areaEntity.getCountryId() : null;
    }
}
