package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Handler;

/**
 * Stand-in server (see StubServer): checkout. An order is paid with a card token, which the app
 * gets from its Stripe stand-in (no token, no payment), or with a saved card and the account
 * password; paying confirms the order and gives what it bought (card visits, spa vouchers).
 * Saved payment cards, and buying visits for a membership card.
 */
final class PayApi {

    private PayApi() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("payment/getPubKey", r -> new JSONObject().fluentPut("pubKey", AccountApi.PUB_KEY));
        routes.put("payment/getCardsList", PayApi::cards);
        routes.put("payment/addCard", r -> {
            saveCard(r, token(r), r.param("cardPrefix"));
            return cards(r).fluentPut("note", "Your card has been added.");
        });
        routes.put("payment/deleteCard", PayApi::deleteCards);
        routes.put("payment/setDefaultCard", r -> {
            JSONObject card = savedCard(r, r.param("cardIndex"));
            mine(r).forEach(c -> c.put("isDefault", c == card));
            return new JSONObject().fluentPut("note", "Your default card has been changed.");
        });
        routes.put("payment/pay", PayApi::pay);
        routes.put("order/getPointPrice", r -> price(r, "visit"));
        routes.put("order/chargePoint", PayApi::chargePoint);
    }

    /** The price of one unit of the seed's prices ("visit", "spaVoucher") as PointPriceEntity. */
    static JSONObject price(Req r, String unit) {
        JSONObject prices = r.store.seed.getJSONObject("prices");
        return new JSONObject().fluentPut("symbol", prices.get("symbol")).fluentPut("currency", prices.get("currency"))
                .fluentPut("pointPrice", prices.getString(unit));
    }

    static List<JSONObject> mine(Req r) {
        String userId = r.userId();
        return r.store.list("paymentCards", c -> userId.equals(c.getString("userId")));
    }

    static JSONObject cards(Req r) {
        return new JSONObject().fluentPut("list", mine(r).stream()
                .sorted(Comparator.comparing((JSONObject c) -> !c.getBooleanValue("isDefault"))).toList());
    }

    static JSONObject savedCard(Req r, String id) {
        return mine(r).stream().filter(c -> c.getString("id").equals(id)).findFirst()
                .orElseThrow(() -> new Fail("Please choose one of your saved cards."));
    }

    /** A Stripe card token ("tok_…"); the app has one only when its payment service answered. */
    static String token(Req r) {
        String token = r.need("stripeToken", "Please enter your card details.");
        if (!token.startsWith("tok_")) {
            throw new Fail("Your card was declined.");
        }
        return token;
    }

    /** Keeps a tokenised card: its brand from the first digits, its last four from the token's digits. */
    static void saveCard(Req r, String token, String prefix) {
        String digits = token.replaceAll("\\D", "");
        String brand = prefix.startsWith("4") ? "Visa" : prefix.startsWith("5") ? "Mastercard" : prefix.startsWith("3") ? "Amex" : "Card";
        r.store.add("paymentCards", Store.obj("id", r.store.nextId("pm_"), "userId", r.userId(),
                "last4", digits.length() >= 4 ? digits.substring(digits.length() - 4) : "0000", "cardType", brand,
                "imgUrl", "@/image/brand/" + brand.toLowerCase() + ".png", "isDefault", mine(r).isEmpty()));
    }

    /** payment/deleteCard: the ids in "cardIndexList", joined by "|"; answers the cards left. */
    static Object deleteCards(Req r) {
        List<String> ids = Arrays.asList(r.need("cardIndexList", "Please choose the cards to delete.").split("\\|"));
        List<JSONObject> gone = mine(r).stream().filter(c -> ids.contains(c.getString("id"))).toList();
        r.store.arr("paymentCards").removeAll(gone);
        if (mine(r).stream().noneMatch(c -> c.getBooleanValue("isDefault")) && !mine(r).isEmpty()) {
            mine(r).get(0).put("isDefault", true);
        }
        return cards(r).fluentPut("note", gone.size() + " card(s) deleted.");
    }

    /**
     * payment/pay: "orderNo" with either a saved card ("cardIndex", which needs the account password
     * as md5 in "pay_password") or a new card's "stripeToken" ("saveCard" keeps it). The answer's
     * orderType picks the app's success screen.
     */
    static Object pay(Req r) {
        JSONObject order = OrderApi.own(r);
        if (!order.getString("status").equals("unpaid")) {
            throw new Fail(order.getString("status").equals("cancelled") ? "This order has been cancelled." : "This order has already been paid.")
                    .put("code", "20000");
        }
        String method;
        if (!r.param("cardIndex").isEmpty()) {
            JSONObject card = savedCard(r, r.param("cardIndex"));
            if (r.param("pay_password").isEmpty()) {
                throw new Fail("Please enter your password to pay with a saved card.").put("needPwd", true);
            }
            if (!r.user().getString("password").equalsIgnoreCase(r.param("pay_password"))) {
                throw new Fail("The password is incorrect.").put("pwd_note", "The password is incorrect.");
            }
            method = card.getString("cardType") + " ending " + card.getString("last4");
        } else {
            String token = token(r);
            if (Boolean.parseBoolean(r.param("saveCard"))) {
                saveCard(r, token, r.param("cardPrefix"));
            }
            method = "Card";
        }
        order.fluentPut("status", "paid").fluentPut("paidBy", method);
        order.getJSONArray("rows").addAll(Store.rows("Paid with", method));
        switch (order.getString("orderType")) {
            case "2" -> {
                JSONObject card = r.store.find("cards", "dragoncode", order.get("dragoncode"));
                card.put("pointnum", String.valueOf(card.getIntValue("pointnum") + order.getIntValue("count")));
                card.put("pointPaid", String.valueOf(card.getIntValue("pointPaid") + order.getIntValue("count")));
            }
            case "13" -> VoucherApi.give(r, "spa", order.getIntValue("count"), "Spa treatment");
            default -> { }
        }
        return new JSONObject().fluentPut("orderType", order.get("orderType")).fluentPut("orderNo", order.get("orderNo"))
                .fluentPut("note", "Payment successful.");
    }

    /** order/chargePoint: an order for "point" visits on the user's card "dragoncode", if the card can be topped up. */
    static Object chargePoint(Req r) {
        String userId = r.userId();
        JSONObject card = r.store.find("cards", "dragoncode", r.param("dragoncode"));
        if (card == null || !userId.equals(card.getString("userId"))) {
            throw new Fail("This card could not be found.");
        }
        if (!"1".equals(card.getString("isTopUp"))) {
            throw new Fail("Visits cannot be added to this card.");
        }
        int visits = r.num("point", 0);
        if (visits < 1 || visits > 20) {
            throw new Fail("Please choose between 1 and 20 visits.");
        }
        JSONObject order = OrderApi.create(r, "2", null, visits * price(r, "visit").getDoubleValue("pointPrice"), visits,
                Store.rows("Card", card.get("englishName") + " " + card.getString("dragoncode").substring(12), "Visits", visits));
        order.fluentPut("name", "Visits for " + card.get("englishName")).fluentPut("dragoncode", card.get("dragoncode"));
        return new JSONObject().fluentPut("orderNo", order.get("orderNo"));
    }
}
