package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Handler;

/**
 * Stand-in server (see StubServer): the orders of the seed and those the calls make (lounge passes,
 * card top-ups, spa vouchers, transfers, meet & greet, dining redemptions), one record each in
 * "orders": its history, details per kind, cancel and feedback.
 */
final class OrderApi {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** orderType to the title the history shows. */
    private static final Map<String, String> TITLES = Map.of("2", "Card top-up", "3", "Airport transfer", "4", "Meet & Greet",
            "8", "Lounge pass", "9", "Dining", "13", "Spa vouchers");
    /** status to its label and bar colour. */
    private static final Map<String, String[]> STATES = Map.of("unpaid", new String[]{"Awaiting payment", "F5A623"},
            "paid", new String[]{"Confirmed", "2E7D32"}, "used", new String[]{"Completed", "7A869A"},
            "cancelled", new String[]{"Cancelled", "C62828"});

    private OrderApi() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("order/list", OrderApi::list);
        routes.put("order/detail", r -> detail(r, own(r)));
        routes.put("order/cancel", OrderApi::cancel);
        routes.put("limo/commentDriver", OrderApi::feedback);
        routes.put("vvip/commentVvip", OrderApi::feedback);
    }

    /** A new unpaid order of the signed-in user; rows are the service's label/value details. */
    static JSONObject create(Req r, String orderType, JSONObject product, double amount, int count, JSONArray rows) {
        JSONObject order = Store.obj("orderNo", r.store.nextId("OR"),
                "userId", r.userId(), "orderType", orderType, "provider", "", "status", "unpaid",
                "productId", product == null ? "" : product.getString("id"), "name", product == null ? TITLES.get(orderType) : product.get("name"),
                "amount", amount, "currency", product == null || product.get("currency") == null ? "USD" : product.get("currency"),
                "count", count, "created", LocalDateTime.now().format(TIME), "rows", rows, "passengers", new JSONArray());
        return r.store.add("orders", order);
    }

    /** The caller's order named by "orderNo". */
    static JSONObject own(Req r) {
        JSONObject order = r.store.find("orders", "orderNo", r.param("orderNo"));
        if (order == null || !order.getString("userId").equals(r.userId())) {
            throw new Fail("This order could not be found.");
        }
        return order;
    }

    static String label(JSONObject order) {
        return STATES.get(order.getString("status"))[0];
    }

    static String price(JSONObject order) {
        return String.format("%s %.2f", order.getString("currency"), order.getDoubleValue("amount"));
    }

    /** The detail rows every kind shows: number, service, its own rows, date, voucher, total. */
    static JSONArray rows(JSONObject order) {
        JSONArray rows = Store.rows("Order No.", order.get("orderNo"), "Service", order.get("name"));
        rows.addAll(order.getJSONArray("rows"));
        rows.addAll(Store.rows("Booked on", order.get("created"), "Voucher", order.get("voucherName"), "Total", price(order)));
        return rows;
    }

    static Object list(Req r) {
        String userId = r.userId();
        List<JSONObject> list = r.store.list("orders", o -> userId.equals(o.getString("userId"))).stream()
                .sorted(Comparator.comparing((JSONObject o) -> o.getString("created")).reversed())
                .map(o -> Store.obj("orderNo", o.get("orderNo"), "orderType", o.get("orderType"), "provider", o.get("provider"),
                        "status", label(o), "title", TITLES.get(o.getString("orderType")),
                        "barColor", STATES.get(o.getString("status"))[1],
                        "orderDetails", Store.rows("Order No.", o.get("orderNo"), "Service", o.get("name"), "Booked on", o.get("created"),
                                "Total", price(o))))
                .toList();
        return new JSONObject().fluentPut("list", r.page(list));
    }

    static boolean cancellable(JSONObject order) {
        return order.getString("status").equals("unpaid") || order.getString("status").equals("paid");
    }

    /**
     * order/detail: one answer for every kind: "order" as the lounge, dining and spa screens read
     * it, and the same rows at top level as the transfer and meet & greet screens read them
     * (Status, allowCancel, allowFeedback, passengerDetails).
     */
    static JSONObject detail(Req r, JSONObject order) {
        String status = order.getString("status");
        boolean lounge = order.getString("orderType").equals("8");
        String notes = status.equals("unpaid") ? "Please complete the payment to confirm this order."
                : status.equals("cancelled") ? "This order was cancelled." : "Show this order to the staff when you arrive.";
        JSONObject product = r.store.product(order.getString("productId"));
        String img = product == null ? "" : "@/image/" + product.getString("kind") + "/" + product.getString("id") + ".png";
        return Store.obj("order", Store.obj("name", order.get("name"), "imgUrl", img, "pay", status.equals("unpaid"),
                        "use", lounge && (status.equals("paid") || status.equals("used")), "cancel", cancellable(order),
                        "title", label(order), "tip", notes, "orderDetails", rows(order)),
                "Status", label(order), "allowCancel", cancellable(order),
                "allowFeedback", !status.equals("unpaid") && !status.equals("cancelled") && !order.containsKey("feedback"),
                "notes", notes, "orderDetails", rows(order), "passengerDetails", order.get("passengers"));
    }

    static Object cancel(Req r) {
        JSONObject order = own(r);
        if (!cancellable(order)) {
            throw new Fail("This order can no longer be cancelled.");
        }
        boolean refund = order.getString("status").equals("paid");
        order.put("status", "cancelled");
        VoucherApi.release(r, order);
        return new JSONObject().fluentPut("note", refund ? "Your order has been cancelled. The payment will be refunded." : "Your order has been cancelled.");
    }

    /** limo/commentDriver and vvip/commentVvip: a score and text for a confirmed or completed order, once. */
    static Object feedback(Req r) {
        JSONObject order = own(r);
        if (order.getString("status").equals("unpaid") || order.getString("status").equals("cancelled")) {
            throw new Fail("Feedback can be given once the service is confirmed.");
        }
        if (order.containsKey("feedback")) {
            throw new Fail("You have already given feedback for this order.");
        }
        int score = r.num("score", 0);
        if (score < 1 || score > 5) {
            throw new Fail("Please rate the service.");
        }
        order.put("feedback", Store.obj("score", score, "content", r.need("content", "Please write your feedback.")));
        return new JSONObject().fluentPut("note", "Thank you for your feedback.");
    }
}
