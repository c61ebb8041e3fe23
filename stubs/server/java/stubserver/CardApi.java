/*
 * Serves the signed-in user's membership cards, shaping each stored card through card() with
 * computed expiry, QR and logo fields and dropping userId and visaCardNo. The default card is
 * marked by each card's "isSelected" flag, which changeDefault and remove rewrite. Credit-card
 * redemption needs a draft stored under the "token" parameter in r.store.drafts. unredeemed checks
 * that draft before redeem issues vouchers or a card. redeem then adds a redemption record, and
 * that record makes unredeemed refuse any later attempt for the same card.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Handler;

/**
 * Stand-in server (see StubServer): the user's membership cards (list, default, switch, remove);
 * credit-card benefits, redeemed once per eligible card for vouchers or a membership card, with
 * their history; the merchant offers running today.
 */
final class CardApi {

    private CardApi() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("card/list", r -> new JSONObject().fluentPut("list", mine(r).stream().map(c -> card(r, c)).toList()));
        routes.put("card/default", r -> {
            JSONObject card = r.store.defaultCard(r.userId());
            return card == null ? new JSONObject() : new JSONObject().fluentPut("card", card(r, card));
        });
        routes.put("card/changeDefault", r -> {
            JSONObject card = own(r);
            mine(r).forEach(c -> c.put("isSelected", c == card ? "1" : "0"));
            return new JSONObject().fluentPut("card", card(r, card));
        });
        routes.put("card/removeCard", CardApi::remove);
        routes.put("redemption/index", r -> new JSONObject().fluentPut("data", r.store.seed.getJSONObject("vces")));
        routes.put("visa/voucher/redeem/eligible/list", r -> new JSONObject().fluentPut("data", unredeemed(r).getJSONObject("reward").get("benefits")));
        routes.put("visa/voucher/eligible/redeem", CardApi::redeem);
        routes.put("redemption/getRecords", r -> new JSONObject().fluentPut("redemptionHistory",
                r.store.list("redemptions", x -> r.userId().equals(x.getString("userId"))).stream()
                        .map(x -> Store.obj("title", x.get("title"), "barColor", "1A1F71", "orderDetails", x.get("rows"))).toList()));
        routes.put("vimorc/list", r -> new JSONObject().fluentPut("list", offers(r).stream()
                .map(o -> Store.obj("id", o.get("id"), "title", o.get("title"), "merchant", o.get("merchant"), "pic", pic(o))).toList()));
        routes.put("vimorc/detail", r -> {
            JSONObject o = offers(r).stream().filter(x -> x.getString("id").equals(r.param("id"))).findFirst()
                    .orElseThrow(() -> new Fail("This offer has ended."));
            return new JSONObject().fluentPut("data", Store.copy(o).fluentPut("pic", pic(o)).fluentPut("language", r.lang())
                    .fluentPut("promotionDate", o.get("from") + " - " + o.get("to")));
        });
    }

    static List<JSONObject> mine(Req r) {
        String userId = r.userId();
        return r.store.list("cards", c -> userId.equals(c.getString("userId")));
    }

    /** The user's card named by "dragonCode". */
    static JSONObject own(Req r) {
        return mine(r).stream().filter(c -> c.getString("dragoncode").equals(r.param("dragonCode"))).findFirst()
                .orElseThrow(() -> new Fail("This card could not be found."));
    }

    /** A card as DragonCardEntity: with its QR code, expiry, logo and what it allows. */
    static JSONObject card(Req r, JSONObject c) {
        // ISO dates compare correctly as strings, so a card ending yesterday is expired and one
        // ending today is not.
        boolean expired = c.getString("endValidDate").compareTo(LocalDate.now().toString()) < 0;
        JSONObject card = Store.copy(c).fluentPut("qrcode", c.get("dragoncode")).fluentPut("showQrCode", !expired)
                .fluentPut("isExpired", expired).fluentPut("isB2B", false).fluentPut("limitCard", "1".equals(c.get("isTopUp")) ? "0" : "3")
                .fluentPut("supportLang", c.getOrDefault("supportLang", "")).fluentPut("bankLogo", "@/image/bank/" + c.get("agentId") + ".png")
                .fluentPut("bankLogoThumbnails", "@/image/bank/" + c.get("agentId") + "_s.png")
                .fluentPut("visitDesc", c.get("pointnum") + " visits left").fluentPut("pointComplimentary", c.get("complimentarypoint"));
        card.remove("userId");
        card.remove("visaCardNo");
        return card;
    }

    /** card/removeCard: the default passes to the next card. */
    static Object remove(Req r) {
        JSONObject card = own(r);
        r.store.arr("cards").remove(card);
        List<JSONObject> left = mine(r);
        if ("1".equals(card.getString("isSelected")) && !left.isEmpty()) {
            left.get(0).put("isSelected", "1");
        }
        return new JSONObject().fluentPut("note", "The card has been removed.");
    }

    /** The seed's credit card of a checked card token, while its benefits are not yet redeemed. */
    static JSONObject unredeemed(Req r) {
        r.user();
        JSONObject draft = r.store.drafts.get(r.param("token"));
        if (draft == null) {
            throw new Fail("Please enter your card number again.");
        }
        JSONObject visa = r.store.find("visaCards", "cardNo", draft.get("cardNo"));
        if (visa.getJSONObject("reward") == null) {
            throw new Fail("This card has no benefits to redeem.");
        }
        if (r.store.find("redemptions", "cardNo", visa.get("cardNo")) != null) {
            throw new Fail("The benefits of this card have already been redeemed.");
        }
        return visa;
    }

    /** visa/voucher/eligible/redeem: gives the card's reward, vouchers or a membership card, and records it. */
    static Object redeem(Req r) {
        JSONObject visa = unredeemed(r);
        JSONObject reward = visa.getJSONObject("reward");
        String number = visa.getString("cardNo");
        boolean vouchers = reward.containsKey("voucherType");
        if (vouchers) {
            VoucherApi.give(r, reward.getString("voucherType"), reward.getIntValue("count"), reward.getString("name"));
        } else {
            r.store.issueCard(r.userId(), reward.getJSONObject("card"), "8" + number.substring(1));
        }
        JSONArray benefits = reward.getJSONArray("benefits");
        r.store.add("redemptions", Store.obj("userId", r.userId(), "cardNo", number, "title", benefits.getString(0),
                "rows", Store.rows("Card", "Visa ending " + number.substring(12), "Benefit", String.join(", ", benefits.toJavaList(String.class)),
                        "Redeemed on", LocalDate.now().toString())));
        return new JSONObject().fluentPut("data", Store.obj("redirect_type", vouchers ? "voucher" : "cardList",
                "tips", "Redeemed: " + String.join(", ", benefits.toJavaList(String.class)) + "."));
    }

    /** The merchant offers running today, newest first. */
    static List<JSONObject> offers(Req r) {
        String today = LocalDate.now().toString();
        return r.store.list("merchantOffers", o -> o.getString("from").compareTo(today) <= 0 && o.getString("to").compareTo(today) >= 0)
                .stream().sorted(Comparator.comparing((JSONObject o) -> o.getString("from")).reversed()).toList();
    }

    static String pic(JSONObject offer) {
        return "@/image/offer/" + offer.get("id") + ".png";
    }
}
