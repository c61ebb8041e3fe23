/*
 * Keeps the default airport's id, name, city and IATA code in static fields of Constants.Spa. They
 * are filled from the airport rows stored for the current language, or else from translated
 * defaults. The getters only read these fields, so they show whatever the last load or restore
 * wrote.
 */
package com.lantavo.en.ksa.utils;

import android.text.TextUtils;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.cache.DefaultAirportCache;
import com.lantavo.en.ksa.db.DatabaseManager;
import com.lantavo.en.ksa.entity.Constants;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.SpaAirportEntity;
import com.lantavo.intlapp.utils.CollectionUtils;

import java.util.List;

public class DefaultAirportHelper {
    /**
     * 加载默认机场的信息，包括localized
     */
    public static void loadDefaultAirport() {
        try {
            // The id is turned into text so it can be compared with each row's id, which is
            // converted the same way. If getDefaultAirport() returns null, the exception is caught
            // below and no field changes.
            String defaultAirportId = "" + DefaultAirportCache.getDefaultAirport().getId();
            List<SpaAirportEntity> list = DatabaseManager.getSpaAirportDao().getAllByLanguage(ApiUrls.currentLanguage());
            boolean exists = false;
            if (!CollectionUtils.isEmpty(list)) {
                for (SpaAirportEntity airportEntity : list) {
                    String id = airportEntity.getId() + "";
                    // The first row whose id matches wins. All four fields are copied from it and
                    // the loop stops.
                    if (!TextUtils.isEmpty(id) && id.equals(defaultAirportId)) {
                        exists = true;
                        Constants.Spa.DEFAULT_AIRPORT_CITY_NAME = airportEntity.getCityName();
                        Constants.Spa.DEFAULT_AIRPORT_IATA_CODE = airportEntity.getIataCode();
                        Constants.Spa.DEFAULT_AIRPORT_ID = id;
                        Constants.Spa.DEFAULT_AIRPORT_NAME = airportEntity.getName();
                        break;
                    }
                }
            }
            // A null list, an empty list or no matching id all fall back to the translated
            // defaults.
            if (!exists) {
                restoreDefaultAirport();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getDefaultAirportId() {
        return Constants.Spa.DEFAULT_AIRPORT_ID;
    }

    public static String getDefaultAirportName() {
        return Constants.Spa.DEFAULT_AIRPORT_NAME;
    }

    public static String getDefaultAirportLocation() {
        // For example, city "Jeddah" and code "JED" give "Jeddah, JED".
        return Constants.Spa.DEFAULT_AIRPORT_CITY_NAME + ", " +
                Constants.Spa.DEFAULT_AIRPORT_IATA_CODE;
    }

    /**
     * 恢复默认机场
     */
    public static void restoreDefaultAirport() {
        // All four fields are overwritten from translation keys, so they follow the current
        // language's strings.
        Constants.Spa.DEFAULT_AIRPORT_ID = MyApplication.translate("spa_default_airport_id");
        Constants.Spa.DEFAULT_AIRPORT_NAME = MyApplication.translate("spa_default_airport_name");
        Constants.Spa.DEFAULT_AIRPORT_CITY_NAME = MyApplication.translate("spa_default_airport_city_nane");
        Constants.Spa.DEFAULT_AIRPORT_IATA_CODE = MyApplication.translate("spa_default_airport_iata_code");
    }
}
