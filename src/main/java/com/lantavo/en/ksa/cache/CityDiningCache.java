/*
 * Caches one CityDiningInfoEntity under a fixed MMKV key; on a miss, getCityDining builds it from
 * DataCache.loadArea() through CityDiningUtils.parseAndSave.
 */
package com.lantavo.en.ksa.cache;

import com.lantavo.en.ksa.airport.DataCache;
import com.lantavo.en.ksa.entity.CityDiningInfoEntity;
import com.lantavo.en.ksa.utils.CityDiningUtils;

import app.storage.MMKVManager;

/**
 * @description 缓存城市吧
 */
public class CityDiningCache {

    public static void saveCityDining(CityDiningInfoEntity value, String objectSuffix) {
        try {
            // Encoding exceptions are printed and swallowed.
            MMKVManager.encode("key_city_dining", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static CityDiningInfoEntity getCityDining(String objectSuffix) {
        CityDiningInfoEntity cityDiningInfoEntity = MMKVManager.decodeObject("key_city_dining", CityDiningInfoEntity.class);
        // When nothing is stored, the area data is parsed instead; if that throws, the trace is
        // printed and null is returned.
        if (cityDiningInfoEntity == null) {
            try {
                cityDiningInfoEntity = CityDiningUtils.parseAndSave(DataCache.loadArea(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cityDiningInfoEntity;
    }
}
