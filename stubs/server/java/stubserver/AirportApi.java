/*
 * Several airport-list routes share one filter. An app product code is mapped to a seed product
 * kind, and airports without such a product in BootApi.products are dropped. Each remaining
 * airport is reshaped by entity with a lowercase search string, and the "keyWord" parameter is
 * matched against it as a substring. nearby reuses that list and picks the airport with the
 * smallest haversine distance from the given coordinates.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Handler;

/**
 * Stand-in server (see StubServer): airport lists (all, or those offering a product, by pmCode),
 * and the airport nearest to a place.
 */
final class AirportApi {

    /** The app's pmCode to the seed's product kind. */
    private static final Map<String, String> KINDS = Map.of("lounge", "lounge", "dining", "restaurant", "spa", "spa",
            "vvip", "meetgreet", "car", "transfer", "retail", "retail");

    private AirportApi() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("trafficsite/getListAndCityList", r -> list(r, r.param("pmCode")));
        routes.put("trafficsite/allList", r -> list(r, r.param("pmCode")));
        routes.put("limo/airportList", r -> list(r, r.param("pmCode")));
        routes.put("trafficsite/getAirportList", r -> new JSONObject().fluentPut("data", airports(r, "car")));
        routes.put("trafficsite/nearby", AirportApi::nearby);
    }

    private static JSONObject list(Req r, String pmCode) {
        return new JSONObject().fluentPut("list", r.page(airports(r, pmCode)));
    }

    /** Airports offering the pmCode's product (all when empty) that match the "keyWord", as AirportEntity. */
    static List<JSONObject> airports(Req r, String pmCode) {
        String kind = pmCode.isEmpty() ? null : KINDS.get(pmCode);
        if (!pmCode.isEmpty() && kind == null) {
            throw new Fail("Unknown product code: " + pmCode);
        }
        String keyword = r.param("keyWord").toLowerCase();
        return r.store.list("airports").stream()
                .filter(a -> kind == null || !BootApi.products(r, a.get("id"), kind).isEmpty())
                .map(a -> entity(a, r.lang()))
                .filter(a -> a.getString("keyWord").contains(keyword))
                .toList();
    }

    static JSONObject entity(JSONObject airport, String lang) {
        String iata = airport.getString("iataCode");
        return Store.copy(airport).fluentPut("code", iata).fluentPut("airportCode", iata)
                .fluentPut("sid", airport.getString("id")).fluentPut("title", airport.getString("name"))
                .fluentPut("city", airport.getString("cityName")).fluentPut("country", airport.getString("countryName"))
                .fluentPut("initial", airport.getString("name").substring(0, 1)).fluentPut("language", lang)
                .fluentPut("keyWord", (iata + " " + airport.getString("name") + " " + airport.getString("cityName")).toLowerCase());
    }

    /** trafficsite/nearby: the nearest airport (offering pmCode, when given) to longitude/latitude, at top level. */
    static Object nearby(Req r) {
        double lon, lat;
        try {
            lon = Double.parseDouble(r.param("longitude"));
            lat = Double.parseDouble(r.param("latitude"));
        } catch (NumberFormatException e) {
            throw new Fail("Your location is unavailable.");
        }
        return airports(r, r.param("pmCode")).stream()
                .min(Comparator.comparingDouble(a -> distance(lat, lon, a.getDoubleValue("latitude"), a.getDoubleValue("longitude"))))
                .orElseThrow(() -> new Fail("No airport nearby offers this service."));
    }

    /** Great-circle distance in km. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }
}
