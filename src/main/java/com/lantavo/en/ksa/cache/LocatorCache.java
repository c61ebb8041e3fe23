package com.lantavo.en.ksa.cache;

import com.lantavo.en.ksa.net.entity.LocatorEntity;

import app.storage.MMKVManager;

/**
 * @description 定位信息缓存
 */
public class LocatorCache {

    public static LocatorEntity getLocator() {
        LocatorEntity locatorEntity = null;
        try {
            // Read-only here; a missing or unreadable entry gives null.
            locatorEntity = MMKVManager.decodeObjectWithDefault("LocatorEntity", LocatorEntity.class, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locatorEntity;
    }
}
