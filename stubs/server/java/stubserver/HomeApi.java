package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import stubserver.StubServer.Handler;

/**
 * Stand-in server (see StubServer): an airport's lounges or restaurants, sorted and filtered by the
 * options index/getFilter offers; the user's visited places and usage records; the default airport.
 */
final class HomeApi {

    /** The product list's type code to the seed's kind. */
    static final Map<String, String> TYPES = Map.of("1", "lounge", "2", "restaurant", "3", "spa", "4", "retail");
    /** Filter titles to the product field they match. */
    private static final Map<String, String> FIELDS = Map.of("Terminal", "terminal", "Location", "inspection", "Gate", "boardinggate");
    private static final String ALL_GATES = "All gates";

    private HomeApi() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("index/getFilter", HomeApi::filters);
        routes.put("index/resAndLouList", HomeApi::products);
        routes.put("comsumerecord/visitedPlaces", HomeApi::visitedPlaces);
        routes.put("comsumerecord/list", HomeApi::usage);
        routes.put("trafficsite/userDefaultAirport", HomeApi::defaultAirport);
        routes.put("event/publish", r -> new JSONObject());
    }

    static List<JSONObject> atAirport(Req r) {
        String kind = TYPES.get(r.param("type"));
        if (kind == null) {
            throw new Fail("Unknown product type.");
        }
        return BootApi.products(r, r.param("sid"), kind);
    }

    /** index/getFilter: exactly three groups, sort, filters (terminal, location, offers) and gates, from the airport's products. */
    static Object filters(Req r) {
        List<JSONObject> products = atAirport(r);
        JSONArray filters = new JSONArray();
        for (String title : List.of("Terminal", "Location")) {
            filters.add(Store.obj("innerTitle", title, "innerList", values(products, FIELDS.get(title))));
        }
        if ("2".equals(r.param("type"))) {
            filters.add(Store.obj("innerTitle", "Offers", "innerList", List.of("Discount", "Fast pay", "Coupon")));
        }
        List<String> gates = Stream.concat(Stream.of(ALL_GATES), values(products, "boardinggate").stream()).toList();
        return new JSONObject().fluentPut("filterList", List.of(
                Store.obj("title", "Sort", "valueList", List.of("Recommended", "Rating", "Most reviewed", "Name")),
                Store.obj("title", "Filter", "valueList", filters),
                Store.obj("title", "Gate", "valueList", gates)));
    }

    private static List<String> values(List<JSONObject> products, String field) {
        return products.stream().map(p -> p.getString(field)).filter(v -> v != null && !v.isEmpty()).distinct().sorted().toList();
    }

    /** The product list: "condition" maps a filter title to the chosen values; "keyWord" and "page" narrow it further. */
    static Object products(Req r) {
        JSONObject condition = r.param("condition").isEmpty() ? new JSONObject() : JSON.parseObject(r.param("condition"));
        Stream<JSONObject> list = atAirport(r).stream();
        Comparator<JSONObject> order = null;
        for (String title : condition.keySet()) {
            List<String> chosen = condition.getJSONArray(title).toJavaList(String.class);
            if (title.equals("Sort")) {
                order = switch (chosen.isEmpty() ? "" : chosen.get(0)) {
                    case "Rating" -> Comparator.comparingDouble((JSONObject p) -> -p.getDoubleValue("star"));
                    case "Most reviewed" -> Comparator.comparingInt((JSONObject p) -> -p.getIntValue("reviews"));
                    case "Name" -> Comparator.comparing((JSONObject p) -> p.getString("name"));
                    default -> null;
                };
            } else if (title.equals("Offers")) {
                list = list.filter(p -> chosen.stream().anyMatch(o -> "1".equals(p.getString(
                        o.equals("Fast pay") ? "flashsupport" : o.equals("Coupon") ? "couponsupport" : "freesupport"))
                        || o.equals("Discount") && p.containsKey("discount")));
            } else if (FIELDS.containsKey(title) && !chosen.contains(ALL_GATES) && !chosen.isEmpty()) {
                list = list.filter(p -> chosen.contains(p.getString(FIELDS.get(title))));
            }
        }
        String keyword = r.param("keyWord").toLowerCase();
        Predicate<JSONObject> matches = p -> (p.getString("name") + " " + p.getString("terminal")).toLowerCase().contains(keyword);
        List<JSONObject> found = (order == null ? list : list.sorted(order)).filter(matches)
                .map(p -> item(p, r.param("type"))).toList();
        return new JSONObject().fluentPut("sid", r.param("sid")).fluentPut("type", r.param("type")).fluentPut("list", r.page(found));
    }

    /** A product as the lists show it (ProductEntity and the home feed's items); the lists draw whole stars. */
    static JSONObject item(JSONObject p, String type) {
        return Store.copy(p).fluentPut("imgUrl", "@/image/" + p.getString("kind") + "/" + p.getString("id") + ".png")
                .fluentPut("star", String.valueOf(Math.round(p.getDoubleValue("star"))))
                .fluentPut("clazz", p.getString("type")).fluentPut("title", p.containsKey("title") ? p.get("title") : p.get("name"))
                .fluentPut("producttype", type).fluentPut("flashdiscount", p.getOrDefault("flashdiscount", ""));
    }

    private static List<JSONObject> visits(Req r) {
        String userId = r.userId();
        return r.store.list("visits", v -> userId.equals(v.getString("userId"))).stream()
                .sorted(Comparator.comparingInt((JSONObject v) -> -v.getIntValue("id"))).toList();
    }

    /** comsumerecord/visitedPlaces: each place the user visited, newest first, with its visit count. */
    static Object visitedPlaces(Req r) {
        List<JSONObject> visits = visits(r);
        JSONArray list = new JSONArray();
        visits.stream().map(v -> v.getString("productId")).distinct().forEach(id -> {
            JSONObject p = r.store.product(id);
            JSONObject airport = r.store.find("airports", "id", p.get("airportId"));
            List<JSONObject> here = visits.stream().filter(v -> id.equals(v.getString("productId"))).toList();
            list.add(Store.obj("image", "@/image/" + p.getString("kind") + "/" + id + ".png", "type", "spa".equals(p.get("kind")) ? "0" : "1",
                    "list", List.of(Store.obj("title", "Place", "value", p.get("name")), Store.obj("title", "Airport", "value", airport.get("name")),
                            Store.obj("title", "Last visit", "value", here.get(0).get("date")), Store.obj("title", "Visits", "value", "" + here.size()))));
        });
        return new JSONObject().fluentPut("list", list);
    }

    /** comsumerecord/list: the user's visits, ten at a time, older than the record "endId" ("0": from the newest). */
    static Object usage(Req r) {
        int endId = r.num("endId", 0);
        List<JSONObject> page = visits(r).stream().filter(v -> endId == 0 || v.getIntValue("id") < endId).limit(10).map(v -> {
            JSONObject p = r.store.product(v.getString("productId"));
            return Store.copy(v).fluentPut("no", v.get("id")).fluentPut("restroomName", p.get("name"))
                    .fluentPut("airportName", r.store.find("airports", "id", p.get("airportId")).get("name"))
                    .fluentPut("image", "@/image/" + p.getString("kind") + "/" + p.getString("id") + ".png");
        }).toList();
        return new JSONObject().fluentPut("recordList", page);
    }

    /** trafficsite/userDefaultAirport: the first airport of the user's country (of the first airport without one). */
    static Object defaultAirport(Req r) {
        JSONObject user = r.userOrNull();
        String country = user == null ? "" : user.getString("countryId");
        JSONObject airport = r.store.list("airports").stream().filter(a -> a.getString("countryid").equals(country)).findFirst()
                .orElse(r.store.list("airports").get(0));
        return new JSONObject().fluentPut("airport", AirportApi.entity(airport, r.lang()));
    }
}
