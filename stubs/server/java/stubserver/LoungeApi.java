package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Map;

import stubserver.StubServer.Handler;

/**
 * Stand-in server (see StubServer): lounge details; entry with the membership card (the card's
 * program must cover the lounge's airport and have visits left; partner lounges admit on their own
 * page); buying passes, which become orders, and showing a paid pass at the door.
 */
final class LoungeApi {

    private LoungeApi() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("lounge/detail", r -> detail(r, product(r, "id", "lounge")));
        routes.put("loungeOrder/getPrice", LoungeApi::price);
        routes.put("loungeOrder/isThird", LoungeApi::entry);
        routes.put("loungeOrder/tip", r -> {
            JSONObject lounge = product(r, "loungeCode", "lounge");
            return new JSONObject().fluentPut("title", "Before you buy").fluentPut("content", "A pass admits one guest to "
                    + lounge.getString("name") + " for one visit of up to 3 hours (" + lounge.getString("businesshours")
                    + "). Passes are valid for 30 days and can be cancelled until they are used.");
        });
        routes.put("loungeOrder/use", LoungeApi::use);
        // The product list screen posts here too (sid, type, condition); a pass order names a loungeCode.
        routes.put("loungeOrder/save", r -> r.param("loungeCode").isEmpty() ? HomeApi.products(r) : order(r));
    }

    /** The seed product of a kind named by the parameter (id or code). */
    static JSONObject product(Req r, String param, String kind) {
        JSONObject p = r.store.product(r.param(param));
        if (p == null || !kind.equals(p.getString("kind"))) {
            throw new Fail("This place could not be found.");
        }
        return p;
    }

    /**
     * lounge/detail, restaurant/detail and spa/detail: the product with its airport's city, its
     * photos (imagesList) and facilities ("name#_#icon||…"); missing texts are made from its fields.
     */
    static JSONObject detail(Req r, JSONObject p) {
        JSONObject airport = r.store.find("airports", "id", p.get("airportId"));
        JSONObject detail = Store.copy(p).fluentPut("cityName", airport == null ? "" : airport.get("cityName"))
                .fluentPut("city", airport == null ? "" : airport.get("cityName"))
                .fluentPut("imgUrl", "@/image/" + p.getString("kind") + "/" + p.getString("id") + ".png")
                .fluentPut("location", p.getOrDefault("location", p.getString("terminal") + ", " + p.getString("boardinggate")))
                .fluentPut("region", p.get("inspection")).fluentPut("clazz", p.get("type"))
                .fluentPut("overview", p.getOrDefault("overview", p.getString("name") + " is in " + p.getString("terminal") + ", "
                        + p.getString("boardinggate") + ", " + p.getString("inspection").toLowerCase() + "."))
                .fluentPut("rule", p.getOrDefault("rule", "Show your membership card or pass at the reception."));
        JSONArray images = new JSONArray();
        JSONArray facilities = p.getJSONArray("facilities");
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            images.add(Store.obj("url", "@/image/" + p.getString("kind") + "/" + p.getString("id") + "_" + i + ".png", "category", i));
        }
        for (int i = 0; facilities != null && i < facilities.size(); i++) {
            items.append(i == 0 ? "" : "||").append(facilities.getString(i)).append("#_#").append(r.store.base).append("image/facility/").append(i).append(".png");
        }
        detail.fluentPut("imagesList", images).fluentPut("applyItems", items.toString());
        return new JSONObject().fluentPut("currentTime", System.currentTimeMillis()).fluentPut("lang", r.lang()).fluentPut("detail", detail);
    }

    /** The caller's default card, when its program covers the product's airport. */
    static JSONObject validCard(Req r, JSONObject p) {
        JSONObject user = r.userOrNull();
        JSONObject card = user == null ? null : r.store.defaultCard(user.getString("userId"));
        JSONArray airports = card == null ? null : r.store.seed.getJSONObject("agents").getJSONObject(card.getString("agentId")).getJSONArray("airports");
        return card != null && (airports == null || airports.contains(p.getInteger("airportId"))) ? card : null;
    }

    /** loungeOrder/getPrice: whether the caller's card admits here (memberAccess) and whether a pass can be bought. */
    static Object price(Req r) {
        JSONObject lounge = product(r, "loungeCode", "lounge");
        JSONObject agents = r.store.seed.getJSONObject("agents");
        JSONObject rights = agents.getJSONObject(r.agent());
        return new JSONObject().fluentPut("memberAccess", validCard(r, lounge) != null && rights.getBooleanValue("memberAccess"))
                .fluentPut("singleBuy", rights.getBooleanValue("singleBuy") && lounge.containsKey("price"))
                .fluentPut("coinSign", r.store.seed.getJSONObject("prices").get("symbol"))
                .fluentPut("showprice", lounge.getString("price")).fluentPut("priceZero", "0");
    }

    /**
     * loungeOrder/isThird: entry with the membership card. result 0 opens the card to show; a
     * partner lounge (thirdUrl) answers result 1 with its admission page.
     */
    static Object entry(Req r) {
        r.user();
        JSONObject lounge = product(r, "code", "lounge");
        if (lounge.containsKey("thirdUrl")) {
            return new JSONObject().fluentPut("result", 1).fluentPut("action", Store.obj("url", lounge.get("thirdUrl"), "close", false));
        }
        JSONObject card = validCard(r, lounge);
        if (card == null) {
            throw new Fail("Your membership card does not cover this lounge.");
        }
        if (card.getIntValue("pointnum") <= 0) {
            throw new Fail("Your card has no visits left. Please add visits first.");
        }
        return new JSONObject().fluentPut("result", 0);
    }

    /** loungeOrder/save with a loungeCode: an unpaid order for "num" passes in the guest's "name". */
    static Object order(Req r) {
        JSONObject lounge = product(r, "loungeCode", "lounge");
        int visits = r.num("num", 0);
        if (visits < 1 || visits > 10) {
            throw new Fail("Please choose between 1 and 10 passes.");
        }
        String name = r.need("name", "Please enter the guest's name.");
        JSONObject airport = r.store.find("airports", "id", lounge.get("airportId"));
        JSONObject order = OrderApi.create(r, "8", lounge, visits * lounge.getDoubleValue("price"), visits,
                Store.rows("Airport", airport.get("name"), "Guest", name, "Passes", visits));
        return new JSONObject().fluentPut("orderNo", order.get("orderNo"));
    }

    /** loungeOrder/use: the pass of a paid order (cardInfo); its first showing records the visit. */
    static Object use(Req r) {
        JSONObject order = OrderApi.own(r);
        if (!order.getString("status").equals("paid") && !order.getString("status").equals("used")) {
            throw new Fail(order.getString("status").equals("unpaid") ? "Please pay for this pass first." : "This pass has been cancelled.");
        }
        JSONObject lounge = r.store.product(order.getString("productId"));
        JSONObject airport = r.store.find("airports", "id", lounge.get("airportId"));
        if (order.getString("status").equals("paid")) {
            order.put("status", "used");
            r.store.add("visits", Store.obj("id", Integer.parseInt(r.store.nextId("")), "userId", r.userId(), "productId", lounge.get("id"),
                    "date", LocalDate.now().toString(), "personCount", order.get("count"), "point", 0, "dragoncode", order.get("orderNo")));
        }
        // The pass is held in the guest's name (the card's holder), as the order's "Guest" row gives it.
        Object guest = order.getJSONArray("rows").stream().map(JSONObject.class::cast).filter(row -> "Guest".equals(row.get("label")))
                .map(row -> row.get("value")).findFirst().orElse(lounge.get("name"));
        JSONObject pass = Store.obj("dragoncode", order.get("orderNo"), "englishName", guest, "agentName", "Single purchase pass",
                "status", "1", "statusText", "Valid", "pointnum", order.getString("count"), "qrcode", order.get("orderNo"), "showQrCode", true,
                "validDate", LocalDate.parse(order.getString("created").substring(0, 10)).plusDays(30).toString());
        return new JSONObject().fluentPut("cardInfo", pass).fluentPut("loungeName", lounge.get("name")).fluentPut("airportName", airport.get("name"));
    }
}
