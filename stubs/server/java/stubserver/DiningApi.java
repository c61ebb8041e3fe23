/*
 * Handles airport restaurant and city dining calls. Airport restaurants come from
 * LoungeApi.product and LoungeApi.detail; redeem first checks the caller's card through card(),
 * then records a used dining order and a visit, and returns the order number as every code. City
 * dining works on the seed's brands, each holding offers and locations. offer(Req, String) finds a
 * brand-offer pair by offer id, and offer(brand, offer, cityId) shapes it with a location count.
 * code issues one code per card and offer code, kept in r.store.drafts.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import stubserver.StubServer.Handler;

/**
 * Stand-in server (see StubServer): airport restaurants (details, the card discount, which is kept
 * as a dining order) and city dining: the country/state/city tree, the brands of a city, their
 * offers and locations, and the one-time code a card gets for an offer or restaurant.
 */
final class DiningApi {

    private DiningApi() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("restaurant/detail", r -> restaurant(r, LoungeApi.product(r, "id", "restaurant")));
        routes.put("restaurant/redeemDiscount", DiningApi::redeem);
        // The discount screen reports the card it shows for the restaurant's coupon; the card must be able to use it.
        routes.put("restaurant/use", r -> {
            card(r, "diningIcon", "This membership card does not include dining offers.");
            LoungeApi.product(r, "code", "restaurant");
            return new JSONObject();
        });
        routes.put("restaurant/useKFC", DiningApi::code);
        routes.put("area/getKFCArea", DiningApi::areas);
        routes.put("restaurant/findBrands", DiningApi::brands);
        routes.put("restaurant/findDiscounts", DiningApi::discounts);
        routes.put("restaurant/discountInfo", DiningApi::discountInfo);
        routes.put("restaurant/otherLocation", DiningApi::locations);
    }

    /** restaurant/findDiscounts: the offers of the brand "id". */
    static JSONObject discounts(Req r) {
        JSONObject brand = brand(r);
        return new JSONObject().fluentPut("title", "Offers").fluentPut("brand", brand.get("name"))
                .fluentPut("logoImg", "@/image/brand/" + brand.get("id") + ".png")
                .fluentPut("list", brand.getJSONArray("offers").stream().map(o -> offer(brand, (JSONObject) o, r.param("cityId")).fluentPut("name", ((JSONObject) o).get("title"))).toList());
    }

    /** restaurant/discountInfo: the offer "id" in the city "cityId". */
    static JSONObject discountInfo(Req r) {
        JSONObject[] found = offer(r, r.param("id"));
        return offer(found[0], found[1], r.param("cityId"));
    }

    /** restaurant/otherLocation: the locations of the offer "id" in the city "cityId". */
    static JSONObject locations(Req r) {
        return new JSONObject().fluentPut("list", offer(r, r.param("id"))[0].getJSONArray("locations").stream()
                .map(JSONObject.class::cast).filter(l -> l.getString("cityId").equals(r.param("cityId"))).toList());
    }

    /** restaurant/detail: the lounge-style detail plus the offer flags DiningInfo reads. */
    static Object restaurant(Req r, JSONObject p) {
        JSONObject body = LoungeApi.detail(r, p);
        body.getJSONObject("detail").fluentPut("freeoffer", p.getOrDefault("freesupport", "0"))
                .fluentPut("flashSale", p.getOrDefault("flashsupport", "0")).fluentPut("mealCoupon", p.getOrDefault("couponsupport", "0"))
                .fluentPut("discountNum", p.get("discount")).fluentPut("flashDiscount", p.get("flashdiscount"));
        return body;
    }

    /** The user's card "dragoncode", active and valid today, whose program has the right (e.g. "diningIcon"). */
    static JSONObject card(Req r, String right, String note) {
        String userId = r.userId();
        JSONObject card = r.store.find("cards", "dragoncode", r.param("dragoncode"));
        if (card == null || !userId.equals(card.getString("userId"))) {
            throw new Fail("Please choose one of your membership cards.");
        }
        if (!"1".equals(card.getString("status")) || card.getString("endValidDate").compareTo(LocalDate.now().toString()) < 0) {
            throw new Fail("This membership card is not valid.");
        }
        if (!r.store.seed.getJSONObject("agents").getJSONObject(card.getString("agentId")).getBooleanValue(right)) {
            throw new Fail(note);
        }
        return card;
    }

    /**
     * restaurant/redeemDiscount: the discount for the card at the restaurant "code", kept as a dining order;
     * its number is the code the app draws ("0": encoded on the device).
     */
    static Object redeem(Req r) {
        JSONObject card = card(r, "diningIcon", "This membership card does not include dining offers.");
        JSONObject p = LoungeApi.product(r, "code", "restaurant");
        JSONObject order = OrderApi.create(r, "9", p, 0, 1, Store.rows("Discount", p.get("discount"), "Card", card.get("englishName")));
        order.put("status", "used");
        r.store.add("visits", Store.obj("id", Integer.parseInt(r.store.nextId("")), "userId", r.userId(), "productId", p.get("id"),
                "date", LocalDate.now().toString(), "personCount", 1, "point", 0, "dragoncode", card.get("dragoncode")));
        String number = order.getString("orderNo");
        return new JSONObject().fluentPut("number", number).fluentPut("barCode", number).fluentPut("qrCode", number)
                .fluentPut("barCodeImg", "0").fluentPut("qrCodeImg", "0")
                .fluentPut("tips", "Show this code when you pay to get " + p.get("discount") + ".")
                .fluentPut("goToMemberShip", false).fluentPut("dragonCard", CardApi.card(r, card));
    }

    /**
     * restaurant/useKFC: the card's code for a city dining offer or restaurant "code", issued once per
     * card and kept for 30 days.
     */
    static Object code(Req r) {
        JSONObject card = card(r, "cityDiningIcon", "This membership card does not include city dining offers.");
        String code = r.param("code");
        JSONObject[] offer = r.store.list("brands").stream().flatMap(b -> b.getJSONArray("offers").stream()
                .map(o -> new JSONObject[]{b, (JSONObject) o})).filter(x -> code.equals(x[1].getString("code"))).findFirst().orElse(null);
        JSONObject restaurant = r.store.product(code);
        if (offer == null && restaurant == null) {
            throw new Fail("This offer is no longer available.");
        }
        String key = "code:" + card.getString("dragoncode") + ":" + code;
        // computeIfAbsent keys on the card and the code, so a repeat call returns the same code
        // and validity instead of issuing new ones.
        JSONObject issued = r.store.drafts.computeIfAbsent(key, k -> Store.obj("code", r.store.nextId("W"),
                "validity", LocalDate.now().plusDays(30).toString()));
        return new JSONObject().fluentPut("code", issued.get("code")).fluentPut("validity", issued.get("validity"))
                .fluentPut("discount", offer != null ? offer[1].get("discount") : restaurant.get("discount"))
                .fluentPut("t_c", "Terms and conditions\nOne use per visit.\nNot valid with other offers.");
    }

    /** area/getKFCArea: countries, their states and the cities with city dining, from the seed's cities. */
    static Object areas(Req r) {
        Map<String, Map<String, List<JSONObject>>> tree = r.store.list("cities").stream().collect(Collectors.groupingBy(
                c -> c.getString("countryId"), TreeMap::new, Collectors.groupingBy(c -> c.getString("stateId"))));
        JSONArray list = new JSONArray();
        tree.forEach((countryId, states) -> {
            // Every state group holds at least one city, so the first city of the first state
            // supplies the country name.
            JSONObject first = states.values().iterator().next().get(0);
            list.add(Store.obj("id", countryId, "name", first.get("countryName"), "stateList", states.values().stream().map(cities ->
                    Store.obj("id", cities.get(0).get("stateId"), "name", cities.get(0).get("stateName"), "cityList",
                            cities.stream().map(c -> Store.obj("id", c.get("id"), "name", c.get("name"))).toList())).toList()));
        });
        return new JSONObject().fluentPut("list", list);
    }

    /** restaurant/findBrands: the brands with a location in the city, with their offer count. */
    static Object brands(Req r) {
        String cityId = r.need("cityId", "Please choose a city.");
        List<JSONObject> brands = r.store.list("brands", b -> b.getJSONArray("locations").stream()
                .anyMatch(l -> cityId.equals(((JSONObject) l).getString("cityId")))).stream()
                .map(b -> Store.obj("id", b.get("id"), "name", b.get("name"), "clazz", b.get("clazz"), "cityId", cityId,
                        "imgUrl", "@/image/brand/" + b.get("id") + ".png", "count", b.getJSONArray("offers").size())).toList();
        return new JSONObject().fluentPut("title", "Restaurants").fluentPut("list", brands);
    }

    static JSONObject brand(Req r) {
        JSONObject brand = r.store.find("brands", "id", r.param("id"));
        if (brand == null) {
            throw new Fail("This restaurant could not be found.");
        }
        return brand;
    }

    /** The brand and offer of an offer id. */
    static JSONObject[] offer(Req r, String id) {
        return r.store.list("brands").stream().flatMap(b -> b.getJSONArray("offers").stream().map(o -> new JSONObject[]{b, (JSONObject) o}))
                .filter(x -> id.equals(x[1].getString("id"))).findFirst().orElseThrow(() -> new Fail("This offer is no longer available."));
    }

    /** An offer as the app shows it; its locations are counted in the city (in every city without one), as otherLocation lists them. */
    static JSONObject offer(JSONObject brand, JSONObject offer, String cityId) {
        return Store.copy(offer).fluentPut("name", brand.get("name")).fluentPut("imgUrl", "@/image/offer/" + offer.get("id") + ".png")
                .fluentPut("logoImg", "@/image/brand/" + brand.get("id") + ".png")
                .fluentPut("countInfo", locations(brand.getJSONArray("locations").stream()
                        .filter(l -> cityId.isEmpty() || cityId.equals(((JSONObject) l).getString("cityId"))).count()));
    }

    static String locations(long count) {
        return count + (count == 1 ? " location" : " locations");
    }
}
