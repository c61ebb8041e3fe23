/*
 * Keeps a short, most-recent-first list of airports for each subject and scene in MMKV storage.
 * addHistory reads the stored list through getHistory and puts a clone of the given airport at the
 * front. An entry with the same id is moved rather than repeated, and one entry is evicted when
 * the scene's limit is reached. The result is written back with saveHistory. Keys come from
 * buildHistoryKey, which includes the identity code and the current language, so a change to
 * either reads a different list.
 */
package com.lantavo.en.ksa.cache;

import com.alibaba.fastjson.TypeReference;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.utils.IdentityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.storage.MMKVManager;

/**
 * 历史查询机场缓存
 */
public class AirportHistoryCache {

    /**
     * 缓存
     *
     * @param subject 主体
     * @param scene   场景，直营：retail
     */
    public static List<AirportEntity> addHistory(String subject, String scene, AirportEntity airportEntity) {
        // 直营一个结果，其他场景多个结果
        int max;
        // scene must not be null because equals is called on it; "retail" keeps one airport, and
        // every other scene keeps three.
        if (scene.equals("retail")) {
            max = 1;
        } else {
            max = 3;
        }
        // 1、复制机场对象
        List<AirportEntity> airportEntityList = getHistory(subject, scene);
        // The clone, not the caller's object, is what goes into the list and gets saved.
        airportEntity = airportEntity.clone();
        if (airportEntity != null) {
            // A null list means nothing was stored or decoding failed, so a new one-element list
            // is started.
            if (airportEntityList == null) {
                airportEntityList = new ArrayList<>();
                airportEntityList.add(airportEntity);
            } else {
                int index = indexOfAirport(airportEntity, airportEntityList);

                if (index == -1) {
                    // 最多存几个机场
                    if (airportEntityList.size() < max) {
                        // While the list is below max, a new airport is added at the front.
                        airportEntityList.add(0, airportEntity);
                    } else {
                        // At the limit, the entry at index max-1 is evicted before the new one is
                        // inserted at the front; adding D to a full [A,B,C] gives [D,A,B].
                        airportEntityList.remove(max - 1);
                        airportEntityList.add(0, airportEntity);
                    }
                } else {
                    // An airport already in the list moves to the front instead of being added
                    // twice; adding B to [A,B,C] gives [B,A,C].
                    airportEntityList.remove(index);
                    airportEntityList.add(0, airportEntity);
                }
            }
            // 2、保存
            saveHistory(subject, scene, airportEntityList);
        }
        return airportEntityList;
    }

    /**
     * Linear search by id that returns the first matching position, or -1 when there is none.
     */
    private static int indexOfAirport(AirportEntity airportEntity, List<AirportEntity> airportEntityList) {
        long airportId = airportEntity.getId();
        for (int i = 0; i < airportEntityList.size(); i++) {
            AirportEntity query = airportEntityList.get(i);
            if (airportId == query.getId()) {
                return i;
            }
        }
        return -1;
    }

    public static List<AirportEntity> getHistory(String subject, String scene) {
        List<AirportEntity> airportEntityList = null;
        try {
            // A generic TypeReference keeps the element type of the decoded list; any exception is
            // printed and null is returned, the same as for an absent key.
            airportEntityList = MMKVManager.decodeGenericObject(buildHistoryKey(subject, scene),
                    new TypeReference<List<AirportEntity>>() {}.getType(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return airportEntityList;
    }

    private static String buildHistoryKey(String subject, String scene) {
        // Segments are joined by underscores; subject "s" and scene "retail" give
        // search_airport_histories_<code>_s_retail_<language>.
        return String.format(Locale.US, "%s_%s_%s_%s_%s",
                "search_airport_histories",
                IdentityUtils.getDragonCode(),
                subject,
                scene,
                ApiUrls.currentLanguage());
    }

    private static void saveHistory(String subject, String scene, List<AirportEntity> values) {
        try {
            // Write errors are printed and swallowed, so addHistory still returns the updated list
            // even if it was not stored.
            MMKVManager.encode(buildHistoryKey(subject, scene), values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
