package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Handler;

/**
 * Stand-in server (see StubServer): the signed-in user's vouchers: the summary per type, those an
 * order may use, one applied to an order (reserved until it is removed or the order cancelled),
 * and vouchers given by purchases and card benefits.
 */
final class VoucherApi {

    /** The voucher screen's orderType to the seed's voucher type. */
    private static final Map<String, String> ORDER_TYPES = Map.of("limousine", "limo", "meetngreet", "meetgreet", "3", "limo", "4", "meetgreet");

    private VoucherApi() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("voucher/getVouchersSummary", VoucherApi::summary);
        routes.put("voucher/getVouchersList", r -> new JSONObject().fluentPut("list", usable(r, typeOf(r.param("orderType"))).stream()
                .map(v -> item(r, v)).toList()));
    }

    static String typeOf(String orderType) {
        return ORDER_TYPES.getOrDefault(orderType, orderType);
    }

    /** The user's usable vouchers (active, not expired), one summary per voucher type. */
    static List<JSONObject> usable(Req r, String type) {
        String userId = r.user().getString("userId");
        String today = LocalDate.now().toString();
        return r.store.list("vouchers", v -> userId.equals(v.getString("userId")) && type.equals(v.getString("vouchertype"))
                && "1".equals(v.getString("status")) && v.getString("expirydate").compareTo(today) >= 0);
    }

    static JSONObject item(Req r, JSONObject v) {
        JSONObject item = Store.copy(v).fluentPut("voucherIcon", "@/image/voucher/" + v.getString("vouchertype") + ".png");
        item.remove("userId");
        return item;
    }

    static Object summary(Req r) {
        JSONArray list = new JSONArray();
        for (JSONObject type : r.store.list("voucherTypes")) {
            List<JSONObject> vouchers = usable(r, type.getString("code"));
            if (!vouchers.isEmpty()) {
                list.add(Store.copy(type).fluentPut("voucherNum", vouchers.size())
                        .fluentPut("voucherLogo", "@/image/voucher/" + type.getString("code") + ".png")
                        .fluentPut("list", vouchers.stream().map(v -> item(r, v)).toList()));
            }
        }
        return new JSONObject().fluentPut("list", list);
    }

    /** Gives the user "count" one-service vouchers of a type, valid for a year. */
    static void give(Req r, String type, int count, String name) {
        JSONObject kind = r.store.find("voucherTypes", "code", type);
        for (int i = 0; i < count; i++) {
            r.store.add("vouchers", Store.obj("id", Long.parseLong(r.store.nextId("")), "userId", r.userId(), "vouchertype", type,
                    "vouchertypeDesc", kind.get("voucherRemark"), "vouchername", name, "facevalue", 1, "currency", "",
                    "expirydate", LocalDate.now().plusYears(1).toString(), "issuer", "Lounge Pass", "status", "1",
                    "isAmountLimited", false, "tips", "One service per voucher"));
        }
    }

    /**
     * Applies the voucher "voucherid" to the order, or removes the applied one when it is empty:
     * the voucher must fit the order's kind and minimum amount; its face value comes off the total.
     */
    static void apply(Req r, JSONObject order) {
        release(r, order);
        String id = r.param("voucherid");
        if (id.isEmpty()) {
            return;
        }
        double base = order.getDoubleValue("base");
        JSONObject voucher = usable(r, typeOf(order.getString("orderType"))).stream().filter(v -> v.getString("id").equals(id))
                .findFirst().orElseThrow(() -> new Fail("This voucher cannot be used for this order."));
        if (voucher.getBooleanValue("isAmountLimited") && base < voucher.getDoubleValue("minAmount")) {
            throw new Fail("This voucher needs an order of at least " + voucher.get("minAmount") + " " + voucher.get("currency") + ".");
        }
        voucher.put("status", "2");
        order.fluentPut("voucherId", id).fluentPut("voucherName", voucher.get("currency") + " " + voucher.get("facevalue") + " voucher")
                .fluentPut("discount", Math.min(base, voucher.getDoubleValue("facevalue")))
                .fluentPut("amount", base - Math.min(base, voucher.getDoubleValue("facevalue")));
    }

    /** Gives back the voucher an order holds and restores its price. */
    static void release(Req r, JSONObject order) {
        order.putIfAbsent("base", order.get("amount"));
        JSONObject voucher = r.store.find("vouchers", "id", order.get("voucherId"));
        if (voucher != null) {
            voucher.put("status", "1");
        }
        order.remove("voucherId");
        order.remove("voucherName");
        order.fluentPut("discount", 0).fluentPut("amount", order.get("base"));
    }
}
