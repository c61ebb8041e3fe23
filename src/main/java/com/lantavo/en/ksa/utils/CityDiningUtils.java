/*
 * Turns a JSON tree of countries, states and cities into flat city rows for the current language
 * and agent code, then stores them. parseAndSave first deletes the old rows for that language and
 * agent code, then parses the JSON and hands the country list to saveAreas. saveAreas flattens the
 * tree, caches the first row as the selection, inserts all rows and can post an init-finished
 * event. Each row's list-index columns mark where a new country or state group begins.
 */
package com.lantavo.en.ksa.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.cache.CityDiningCache;
import com.lantavo.en.ksa.db.DatabaseManager;
import com.lantavo.en.ksa.entity.CityDiningInfoEntity;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.CityDiningAreaEntity;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

public class CityDiningUtils {
    /**
     * Stamps each row with the same language and agent code that parseAndSave uses to delete old
     * rows, so a later refresh replaces exactly these rows.
     */
    private static CityDiningInfoEntity createInfo(
            String countryName,
            String countryId,
            String countryListIndex,
            String stateName,
            String stateId,
            String stateListIndex,
            String cityName,
            String cityId) {
        CityDiningInfoEntity cityDiningInfoEntity = new CityDiningInfoEntity();
        cityDiningInfoEntity.setCountryName(countryName);
        cityDiningInfoEntity.setCountryId(countryId);
        cityDiningInfoEntity.setCountryListIndex(countryListIndex);
        cityDiningInfoEntity.setStateName(stateName);
        cityDiningInfoEntity.setStateId(stateId);
        cityDiningInfoEntity.setStateListIndex(stateListIndex);
        cityDiningInfoEntity.setCityName(cityName);
        cityDiningInfoEntity.setCityId(cityId);
        cityDiningInfoEntity.setLanguage(ApiUrls.currentLanguage());
        cityDiningInfoEntity.setMembershipIdentity(IdentityUtils.getAgentCode());
        return cityDiningInfoEntity;
    }

    /**
     * Returns the cached first row, or null. Empty data returns null at once, without deleting
     * anything or posting the event.
     */
    public static CityDiningInfoEntity parseAndSave(String data, String from) {
        if (!TextUtils.isEmpty(data)) {
            try {
                // The delete runs before parsing. If the JSON then fails to parse, no rows remain
                // for this language and agent code.
                DatabaseManager.getCityDiningDao().deleteByLanguageAndMembership(ApiUrls.currentLanguage(), IdentityUtils.getAgentCode());
                List<CityDiningAreaEntity.Country> countries =
                        JSON.parseObject(data, CityDiningAreaEntity.class).getList();
                return saveAreas(countries, from);
            } catch (Exception e) {
                e.printStackTrace();
                TaggedLogger.logInfo("CityDiningUtils", "---Insert finished...---");
            }
        }
        return null;
    }

    /**
     * Writes one row per non-null city and caches the first row as the current selection for the
     * language, returning it. With a non-empty from, "city_dining_init_finished" is posted whether
     * or not anything was written.
     */
    private static CityDiningInfoEntity saveAreas(
            List<CityDiningAreaEntity.Country> countries, String from) {
        if (UiFormatUtils.isNotEmptyList(countries)) {
            List<CityDiningInfoEntity> cityDiningInfo = new ArrayList<>();
            for (int i = 0; i < countries.size(); i++) {
                CityDiningAreaEntity.Country countryEntity = countries.get(i);
                if (countryEntity != null) {
                    String countryName = countryEntity.getName();
                    String countryId = countryEntity.getId();
                    List<CityDiningAreaEntity.Country.State> stateList =
                            countryEntity.getStateList();
                    if (UiFormatUtils.isNotEmptyList(stateList)) {
                        // Resets for each country. Only the row built at j == 0 and k == 0 keeps
                        // it. If that first city slot is null, no row of the country carries the
                        // index.
                        String tempCountryListIndex = countryId;
                        for (int j = 0; j < stateList.size(); j++) {
                            CityDiningAreaEntity.Country.State stateEntity = stateList.get(j);
                            if (stateEntity != null) {
                                String stateName = stateEntity.getName();
                                String stateId = stateEntity.getId();
                                List<CityDiningAreaEntity.Country.State.City> cities =
                                        stateEntity.getCityList();
                                if (UiFormatUtils.isNotEmptyList(cities)) {
                                    // Resets for each state, so the first city of every state
                                    // keeps its state id as the state list index.
                                    String tempStateListIndex = stateId;
                                    for (int k = 0; k < cities.size(); k++) {
                                        CityDiningAreaEntity.Country.State.City city = cities.get(k);
                                        if (city != null) {
                                            String cityName = city.getName();
                                            String cityId = city.getId();

                                            // List indexes are only kept on the first entry of each country / state
                                            if (j != 0 || k != 0) {
                                                tempCountryListIndex = null;
                                            }
                                            if (k != 0) {
                                                tempStateListIndex = null;
                                            }
                                            CityDiningInfoEntity cityDiningInfoEntity =
                                                    createInfo(
                                                            countryName,
                                                            countryId,
                                                            tempCountryListIndex,
                                                            stateName,
                                                            stateId,
                                                            tempStateListIndex,
                                                            cityName,
                                                            cityId);
                                            cityDiningInfo.add(cityDiningInfoEntity);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (UiFormatUtils.isNotEmptyList(cityDiningInfo)) {
                // The first row built becomes the cached current selection for the language. The
                // cache is written before the database insert.
                CityDiningInfoEntity cityDiningInfoTest = cityDiningInfo.get(0);
                CityDiningCache.saveCityDining(cityDiningInfoTest, ApiUrls.currentLanguage());
                DatabaseManager.getCityDiningDao().insertAll(cityDiningInfo);
                if (!TextUtils.isEmpty(from)) {
                    EventBusUtils.postMessage("city_dining_init_finished");
                }
                return cityDiningInfoTest;
            }
        }
        // Reached when the list is empty or every country, state or city entry yielded no row.
        if (!TextUtils.isEmpty(from)) {
            EventBusUtils.postMessage("city_dining_init_finished");
        }
        return null;
    }
}
