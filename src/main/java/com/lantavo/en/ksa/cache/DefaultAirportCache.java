/*
 * Saves, reads and clears one default AirportEntity for each user id and language in MMKV. All
 * three operations go through getCacheKey, so they address the same entry.
 */
package com.lantavo.en.ksa.cache;

import android.text.TextUtils;

import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.utils.LoginUtils;

import java.util.Locale;

import app.storage.MMKVManager;

/**
 * @description 默认机场缓存
 */
public class DefaultAirportCache {

    public static void saveDefaultAirport(AirportEntity entity) {
        MMKVManager.encode(getCacheKey(), entity);
    }

    public static AirportEntity getDefaultAirport() {
        AirportEntity entity = null;
        try {
            // Decode failures are printed and reported as null, the same as when no default has
            // been saved.
            entity = MMKVManager.decodeObjectWithDefault(getCacheKey(), AirportEntity.class, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    public static void clearDefaultAirport() {
        // Removes only the entry for the current user and language.
        MMKVManager.removeKey(getCacheKey());
    }

    private static String getCacheKey() {
        return buildCacheKey(null);
    }

    private static String buildCacheKey(String objectSuffix) {
        // LoginUtils.getCurrentUser() must be non-null here, because getUserId is called on it
        // directly.
        String key = String.format(Locale.US, "%s_user_%s_%s",
                "airport_default",
                LoginUtils.getCurrentUser().getUserId(),
                ApiUrls.currentLanguage());
        if (!TextUtils.isEmpty(key)) {
            key += objectSuffix;
        }
        return key;
    }
}
