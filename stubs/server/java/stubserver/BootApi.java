/*
 * Answers the app's start-up calls from the seed held in r.store. bootUp copies the caller's agent
 * entry, falling back to "guest", and strips its optional airport allow-list. Then, for each
 * remaining airport, it lists the product ids of every kind whose right flag is true. index builds
 * the home feed: a banner block, one section per non-empty product kind, four fixed frames showing
 * the lowest price, and cards for the first transfer and meet-and-greet products. The other
 * handlers read seed lists directly or reject the call with Fail.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubserver.StubServer.Handler;

/**
 * Stand-in server (see StubServer): the start-up and configuration calls: boot-up rights, home
 * feed, regions, logos, alert, app check, push rule, countries.
 */
final class BootApi {

    /** Home feed sections: type code, product kind, title. */
    private static final String[][] SECTIONS = {
            {"1", "lounge", "Lounges"}, {"2", "restaurant", "Dining"}, {"3", "spa", "Spa"}, {"4", "retail", "Retail offers"}};
    /** The four home frames, in the positions the app routes by: lounges, dining, transfer, meet & greet. */
    private static final String[][] FRAMES = {
            {"lounge", "Lounges"}, {"restaurant", "Dining"}, {"transfer", "Transfers"}, {"meetgreet", "Meet & Greet"}};
    /** Product kinds of the boot-up product limits, with the right that shows them. */
    private static final String[][] LIMITS = {
            {"lounge", "loungeIcon"}, {"restaurant", "diningIcon"}, {"spa", "spaIcon"}, {"citydining", "cityDiningIcon"}};

    private BootApi() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("index/bootUp", BootApi::bootUp);
        routes.put("index/index", BootApi::index);
        routes.put("index/getAppRegion", r -> new JSONObject().fluentPut("data", r.store.list("regions")));
        routes.put("index/getLogo", BootApi::logo);
        routes.put("public/alert", BootApi::alert);
        routes.put("public/appValidationV2", BootApi::validateApp);
        routes.put("notification/rule", r -> new JSONObject().fluentPut("data", r.store.seed.getJSONObject("pushRule")));
        routes.put("area/getCountryList", BootApi::countries);
    }

    static List<JSONObject> products(Req r, Object airportId, String kind) {
        return r.store.list("products", p -> p.getString("airportId").equals(String.valueOf(airportId)) && p.getString("kind").equals(kind));
    }

    /** The rights of the caller's agent, and per airport the products each allowed kind may show. */
    static Object bootUp(Req r) {
        JSONObject agents = r.store.seed.getJSONObject("agents");
        JSONObject body = Store.copy(agents.containsKey(r.agent()) ? agents.getJSONObject(r.agent()) : agents.getJSONObject("guest"));
        // Removing "airports" keeps the allow-list out of the reply and also gives the loop its
        // filter; a null list means every airport is included.
        JSONArray only = (JSONArray) body.remove("airports");
        JSONObject products = new JSONObject(true);
        for (JSONObject airport : r.store.list("airports")) {
            if (only != null && !only.contains(airport.getInteger("id"))) {
                continue;
            }
            JSONObject kinds = new JSONObject(true);
            for (String[] limit : LIMITS) {
                if (body.getBooleanValue(limit[1])) {
                    kinds.put(limit[0], products(r, airport.get("id"), limit[0]).stream()
                            .map(p -> new JSONObject().fluentPut("id", p.getString("id"))).toList());
                }
            }
            products.put(airport.getString("id"), List.of(kinds));
        }
        return body.fluentPut("products", products);
    }

    /** index/index: the home feed of one airport. */
    static JSONObject index(Req r) {
        JSONObject airport = r.store.find("airports", "id", r.param("airportId"));
        if (airport == null) {
            throw new Fail("Unknown airport.");
        }
        JSONArray list = new JSONArray();
        List<JSONObject> banners = r.store.list("banners").stream()
                .map(b -> Store.copy(b).fluentPut("imgUrl", "@/image/banner/" + b.getString("id") + ".png")).toList();
        list.add(new JSONObject().fluentPut("type", "0").fluentPut("innerArray", banners));
        for (String[] section : SECTIONS) {
            List<JSONObject> items = products(r, airport.get("id"), section[1]).stream()
                    .map(p -> item(p, section[0], r.lang())).toList();
            if (!items.isEmpty()) {
                list.add(new JSONObject().fluentPut("type", section[0]).fluentPut("title", section[2]).fluentPut("innerArray", items));
            }
        }
        JSONArray frames = new JSONArray();
        for (String[] frame : FRAMES) {
            List<JSONObject> items = products(r, airport.get("id"), frame[0]);
            String from = items.stream().filter(p -> p.containsKey("price"))
                    .min(Comparator.comparingDouble(p -> p.getDoubleValue("price")))
                    .map(p -> "From " + p.getString("price") + " " + p.getString("currency")).orElse("");
            frames.add(new JSONObject().fluentPut("title", frame[1]).fluentPut("desc", items.size() + " available").fluentPut("discount", from));
        }
        JSONObject body = new JSONObject().fluentPut("list", list).fluentPut("frameList", frames)
                .fluentPut("currentTime", System.currentTimeMillis());
        products(r, airport.get("id"), "transfer").stream().findFirst().ifPresent(p -> body.put("limousine", card(p, "1F6F8B")));
        products(r, airport.get("id"), "meetgreet").stream().findFirst().ifPresent(p -> body.put("meetGreet", card(p, "8B5E1F")));
        return body;
    }

    private static JSONObject item(JSONObject product, String type, String lang) {
        return Store.copy(product).fluentPut("imgUrl", "@/image/" + product.getString("kind") + "/" + product.getString("id") + ".png")
                .fluentPut("star", String.valueOf(Math.round(product.getDoubleValue("star")))).fluentPut("producttype", type).fluentPut("trafficSiteId", product.get("airportId")).fluentPut("language", lang);
    }

    private static JSONObject card(JSONObject product, String color) {
        return new JSONObject().fluentPut("title", product.getString("name")).fluentPut("description", product.getString("shortDesc"))
                .fluentPut("slogan", "From " + product.getString("price") + " " + product.getString("currency"))
                .fluentPut("script", "Book now").fluentPut("color", color)
                .fluentPut("cover", "@/image/" + product.getString("kind") + "/" + product.getString("id") + ".png");
    }

    /** index/getLogo: the logos of the caller's agent, for its screen width. */
    static Object logo(Req r) {
        String width = r.param("screenWidth").isEmpty() ? "1080" : r.param("screenWidth");
        JSONObject body = new JSONObject().fluentPut("userIdentity", r.agent());
        for (String name : List.of("card", "coupon", "index", "order", "user")) {
            body.put(name + "Logo", "@/image/logo/" + r.agent() + "/" + name + "_" + width + ".png");
        }
        return body;
    }

    /** public/alert: the launch message in the caller's language; none is an empty success. */
    static Object alert(Req r) {
        JSONObject alert = Store.copy(r.store.find("alerts", "lang", r.lang()));
        if (alert == null) {
            return new JSONObject();
        }
        alert.remove("lang");
        return alert;
    }

    /** public/appValidationV2: the app's signing hash must be one the server knows. */
    static Object validateApp(Req r) {
        if (!r.store.seed.getJSONArray("appSignatures").contains(r.param("hash"))) {
            throw new Fail("This copy of the app could not be verified. Please install it from the official store.");
        }
        return new JSONObject();
    }

    /** area/getCountryList: dialling codes grouped by first letter, filtered by "area" (code or name). */
    static Object countries(Req r) {
        String area = r.param("area").toLowerCase();
        Map<String, JSONArray> groups = new TreeMap<>();
        r.store.list("countries").stream()
                .filter(c -> area.isEmpty() || c.getString("code").equalsIgnoreCase(area) || c.getString("name").toLowerCase().contains(area))
                .sorted(Comparator.comparing(c -> c.getString("name")))
                .forEach(c -> {
                    String first = c.getString("name").substring(0, 1).toUpperCase();
                    groups.computeIfAbsent(first, k -> new JSONArray()).add(Store.copy(c).fluentPut("firstWord", first).fluentPut("lang", r.lang()));
                });
        JSONArray data = new JSONArray();
        groups.forEach((first, list) -> data.add(new JSONObject().fluentPut("firstWord", first).fluentPut("countryList", list)));
        return new JSONObject().fluentPut("data", data);
    }
}
