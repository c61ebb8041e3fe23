/*
 * Keeps one DragonImageEntity for each identity code from IdentityUtils.getDragonCode in MMKV;
 * save, read and clear all use getDragonImageKey.
 */
package com.lantavo.en.ksa.cache;

import com.lantavo.en.ksa.net.entity.DragonImageEntity;
import com.lantavo.en.ksa.utils.IdentityUtils;

import app.storage.MMKVManager;

/**
 * @description 缓存图片信息
 */
public class DragonImageCache {

    public static void saveDragonImage(DragonImageEntity value) {
        MMKVManager.encode(getDragonImageKey(), value);
    }

    public static DragonImageEntity getDragonImage() {
        DragonImageEntity dragonImageEntity = null;
        try {
            // Absent or undecodable data gives null.
            dragonImageEntity = MMKVManager.decodeObjectWithDefault(getDragonImageKey(), DragonImageEntity.class, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dragonImageEntity;
    }

    public static void clearDragonImage() {
        MMKVManager.removeKey(getDragonImageKey());
    }

    private static String getDragonImageKey() {
        // The code is read on every call, so if it changes, all three methods point at a different
        // entry.
        return "DragonImageEntity_" + IdentityUtils.getDragonCode();
    }
}
