/*
 * Keeps a most-recent-first list of flights for each caller-supplied key in MMKV, wrapped in a
 * RecentlyFlightInfo. addRecentFlight loads the record through getRecentFlight. A flight with the
 * same flight number is moved to the front; a new one is inserted there, evicting the last entry
 * when the list is at maxSize. The record is then saved back under the same key. Both entry points
 * are protected, so callers supply the key and the size limit.
 */
package com.lantavo.en.ksa.cache;

import androidx.annotation.NonNull;

import com.lantavo.en.ksa.entity.RecentlyFlightInfo;
import com.lantavo.en.ksa.net.entity.FlightInfoEntity;

import java.util.ArrayList;
import java.util.List;

import app.storage.MMKVManager;

/**
 * @description 缓存最近的的航班号
 */
public class RecentFlightCache {

    /**
     * Matches by flight number. Returns -1 for an empty list or a null flight, or when a
     * comparison throws, for example on a null flight number in a list item.
     */
    private static int indexOfFlight(@NonNull List<FlightInfoEntity.FlightResultBean.FlightInfo> _list, FlightInfoEntity.FlightResultBean.FlightInfo flight) {
        if (_list.size() > 0 && flight != null) {
            try {
                for (int i = 0; i < _list.size(); i++) {
                    FlightInfoEntity.FlightResultBean.FlightInfo listItem = _list.get(i);
                    if (listItem.getFlightNo().equals(flight.getFlightNo())) {
                        return i;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    protected static RecentlyFlightInfo getRecentFlight(String key) {
        RecentlyFlightInfo recentlyFlightInfo = null;
        try {
            recentlyFlightInfo = MMKVManager.decodeObjectWithDefault(key, RecentlyFlightInfo.class, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recentlyFlightInfo;
    }


    protected static void addRecentFlight(String key,FlightInfoEntity.FlightResultBean.FlightInfo flight,int maxSize) {
        RecentlyFlightInfo recentlyFlightInfo = getRecentFlight(key);
        List<FlightInfoEntity.FlightResultBean.FlightInfo> flightInfoList;
        // With no stored record, a new one is created holding only this flight, and maxSize is not
        // checked.
        if (recentlyFlightInfo == null) {
            recentlyFlightInfo = new RecentlyFlightInfo();
            flightInfoList = new ArrayList<>();
            flightInfoList.add(flight);
        } else {
            if (recentlyFlightInfo.getList() != null) {
                flightInfoList = recentlyFlightInfo.getList();
                int index = indexOfFlight(flightInfoList, flight);
                // A duplicate is removed first so that it reappears only at the front; adding B to
                // [A,B,C] with maxSize 3 gives [B,A,C].
                if (index != -1) {
                    flightInfoList.remove(index);
                } else if (flightInfoList.size() >= maxSize) {
                    flightInfoList.remove(flightInfoList.size() - 1);
                }
                flightInfoList.add(0, flight);
            } else {
                flightInfoList = new ArrayList<>();
                flightInfoList.add(flight);
            }
        }
        // The whole record is encoded again under the same key that the read used.
        recentlyFlightInfo.setList(flightInfoList);
        MMKVManager.encode(key, recentlyFlightInfo);
    }
}
