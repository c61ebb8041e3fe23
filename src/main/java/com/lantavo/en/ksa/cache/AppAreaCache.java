/*
 * Stores and reads one AppAreaEntity per current language in MMKV, under a fixed prefix followed
 * by the language.
 */
package com.lantavo.en.ksa.cache;

import com.lantavo.en.ksa.net.entity.AppAreaEntity;
import com.lantavo.en.ksa.locale.ApiUrls;

import app.storage.MMKVManager;

/**
 * @description 缓存应用范围
 */
public class AppAreaCache {

    public static void saveAppArea(AppAreaEntity value) {
        MMKVManager.encode("AppAreaEntity_" + ApiUrls.currentLanguage(), value);
    }

    public static AppAreaEntity getAppArea() {
        AppAreaEntity appAreaEntity = null;
        try {
            // Read errors are printed and swallowed, so a missing entry and an unreadable entry
            // both yield null.
            appAreaEntity = MMKVManager.decodeObjectWithDefault("AppAreaEntity_" + ApiUrls.currentLanguage(),
                    AppAreaEntity.class, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appAreaEntity;
    }
}
