/*
 * Stores recently chosen meet-and-greet flights under a key ending in the current language, so
 * each language keeps its own list. All list handling is passed to RecentFlightCache.
 */
package com.lantavo.en.ksa.cache;

import app.storage.MMKVManager;

import com.lantavo.en.ksa.entity.RecentlyFlightInfo;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.FlightInfoEntity.FlightResultBean.FlightInfo;

public class MeetGreetRecentlyFlightCache extends RecentFlightCache {
    /**
     * Being static final, the language suffix is read once when the class loads, so later calls
     * keep using the key built at that time.
     */
    private static final String recentlyFlightKey = "MeetGreetRecentlyFlight"
            + ApiUrls.currentLanguage();

    public static void clear() {
        MMKVManager.removeKey(recentlyFlightKey);
    }

    public static RecentlyFlightInfo getRecentlyFlight() {
        return RecentFlightCache.getRecentFlight(recentlyFlightKey);
    }

    public static void saveRecentlyFlight(FlightInfo flightInfo) {
        // Passes this class's key together with the limit argument 3.
        RecentFlightCache.addRecentFlight(recentlyFlightKey, flightInfo, 3);
    }
}
