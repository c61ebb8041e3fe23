/*
 * Caches WicodeData per category and business code, with the current language at the end of the
 * key so each language has its own entry. Reads print any exception and return null.
 */
package com.lantavo.en.ksa.cache;

import app.storage.MMKVManager;

import com.lantavo.en.ksa.entity.WicodeData;
import com.lantavo.en.ksa.locale.ApiUrls;

public class WicodeCache {
    public static WicodeData getWicodeData(String category, String bizCode) {
        WicodeData data = null;
        try {
            data = MMKVManager.decodeObjectWithDefault(
                    "WicodeEntity_" + category + "_" + bizCode + "_" + ApiUrls.currentLanguage(),
                    WicodeData.class, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void saveWicodeData(String category, String bizCode, WicodeData data) {
        // The key must be built exactly as in getWicodeData, or the saved data will not be found.
        MMKVManager.encode(
                "WicodeEntity_" + category + "_" + bizCode + "_" + ApiUrls.currentLanguage(), data);
    }
}
