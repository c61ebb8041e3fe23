/*
 * Holds one LimousineDataInfo record under a single fixed MMKV key and updates it one field at a
 * time. Each setter reads the stored record, or a new empty one if there is none, changes one
 * field and writes the whole object back. Successive setters therefore add up in the same record
 * until clearLimousineInfo removes it. Because every setter saves at once, a later
 * getLimousineInfo sees the change.
 */
package com.lantavo.en.ksa.cache;

import com.lantavo.en.ksa.entity.LimousineDataInfo;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.FlightInfoEntity;

import app.storage.MMKVManager;

public class LimousineCache {

    /**
     * Never returns null. A missing or unreadable record gives a new empty LimousineDataInfo,
     * which stays unsaved until a setter or saveLimousineInfo stores it.
     */
    public static LimousineDataInfo getOrCreate() {
        LimousineDataInfo limousineDataInfo = getLimousineInfo();
        if (limousineDataInfo == null) {
            limousineDataInfo = new LimousineDataInfo();
        }
        return limousineDataInfo;
    }

    public static LimousineDataInfo getLimousineInfo() {
        LimousineDataInfo limousineDataInfo = null;
        try {
            // Decode failures are printed and treated as no record.
            limousineDataInfo = MMKVManager.decodeObjectWithDefault("LimousineDataInfo", LimousineDataInfo.class, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return limousineDataInfo;
    }

    public static void clearLimousineInfo() {
        // Removes the whole record, so the next setter starts from an empty object that holds only
        // its own field.
        MMKVManager.removeKey("LimousineDataInfo");
    }

    public static void setDate(String s) {
        // This load, create-if-absent, set-one-field and save pattern is shared by every setter
        // below.
        LimousineDataInfo limousineDataInfo = getLimousineInfo();
        if (limousineDataInfo == null) {
            limousineDataInfo = new LimousineDataInfo();
        }
        limousineDataInfo.setDate(s);
        saveLimousineInfo(limousineDataInfo);
    }

    public static void setTrainNo(String s) {
        LimousineDataInfo limousineDataInfo = getLimousineInfo();
        if (limousineDataInfo == null) {
            limousineDataInfo = new LimousineDataInfo();
        }
        limousineDataInfo.setTrainNo(s);
        saveLimousineInfo(limousineDataInfo);
    }

    public static void setTime(String s) {
        LimousineDataInfo limousineDataInfo = getLimousineInfo();
        if (limousineDataInfo == null) {
            limousineDataInfo = new LimousineDataInfo();
        }
        limousineDataInfo.setTime(s);
        saveLimousineInfo(limousineDataInfo);
    }

    public static void setOrderType(int i) {
        LimousineDataInfo limousineDataInfo = getLimousineInfo();
        if (limousineDataInfo == null) {
            limousineDataInfo = new LimousineDataInfo();
        }
        // The order type is stored as its decimal string, so 2 becomes "2".
        limousineDataInfo.setOrderType("" + i);
        saveLimousineInfo(limousineDataInfo);
    }

    public static void setAirportEntity(AirportEntity airportEntity) {
        LimousineDataInfo limousineDataInfo = getLimousineInfo();
        if (limousineDataInfo == null) {
            limousineDataInfo = new LimousineDataInfo();
        }
        limousineDataInfo.setAirportEntity(airportEntity);
        saveLimousineInfo(limousineDataInfo);
    }

    public static void setType(int i) {
        LimousineDataInfo limousineDataInfo = getLimousineInfo();
        if (limousineDataInfo == null) {
            limousineDataInfo = new LimousineDataInfo();
        }
        limousineDataInfo.setType(i);
        saveLimousineInfo(limousineDataInfo);
    }

    public static void saveLimousineInfo(LimousineDataInfo limousineDataInfo) {
        // Replaces the stored record with the given object in full; every setter ends here.
        MMKVManager.encode("LimousineDataInfo", limousineDataInfo);
    }

    public static void setFlight(FlightInfoEntity.FlightResultBean.FlightInfo flight) {
        LimousineDataInfo limousineDataInfo = getLimousineInfo();
        if (limousineDataInfo == null) {
            limousineDataInfo = new LimousineDataInfo();
        }
        limousineDataInfo.setFlight(flight);
        saveLimousineInfo(limousineDataInfo);
    }
}
