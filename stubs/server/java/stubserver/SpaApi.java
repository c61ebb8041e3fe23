package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.Handler;

/**
 * Stand-in server (see StubServer): spas (list, details, the card discount and spa vouchers: list,
 * price, purchase as an order, one voucher's QR code); retail offers (redeeming needs a card with
 * retail rights and issues a voucher); the duty-free loyalty programme, joined through its sign-in
 * page, which hands the app a one-time code that the webhook call exchanges for the membership.
 */
final class SpaApi {

    private SpaApi() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("spa/list", SpaApi::spas);
        routes.put("spa/detail", r -> {
            JSONObject p = LoungeApi.product(r, "id", "spa");
            JSONObject body = LoungeApi.detail(r, p);
            body.getJSONObject("detail").fluentPutAll(spa(r, p)).fluentPut("discount", p.getOrDefault("discountText", "0"));
            return body;
        });
        routes.put("spa/use", SpaApi::use);
        routes.put("voucher/list", SpaApi::vouchers);
        routes.put("voucher/getSpaPrice", r -> PayApi.price(r, "spaVoucher").fluentPut("Notes", "Each voucher is one treatment of up to 30 minutes at a partner spa, valid for a year."));
        routes.put("order/singlePurchase", SpaApi::buyVouchers);
        routes.put("visa/voucher/use/detail", SpaApi::voucher);
        routes.put("retail/dragoncard/default", r -> new JSONObject().fluentPut("card", CardApi.card(r,
                DiningApi.card(r.with("dragoncode", retailCard(r)), "retailIcon", "This membership card does not include retail offers."))));
        routes.put("retail/voucher", SpaApi::retailVoucher);
        routes.put("dufry/stores", SpaApi::stores);
        routes.put("dufry/member/exist", SpaApi::member);
        routes.put("dufry/member/sso/url", SpaApi::sso);
        routes.put("pages/dufry/sso", SpaApi::ssoPage);
        routes.put("dufry/webhook/v2", SpaApi::join);
        routes.put("dufry/member/info", r -> info(r, r.user()));
    }

    /** A spa as SpaEntity.Spa and the detail read it: discount "0" means none; voucher "0" means no vouchers. */
    static JSONObject spa(Req r, JSONObject p) {
        return HomeApi.item(p, "3").fluentPut("lang", r.lang()).fluentPut("location", p.getString("terminal") + ", " + p.getString("boardinggate"))
                .fluentPut("discountNote", "0".equals(p.getString("discount")) ? "" : "Show your membership card before the treatment.")
                .fluentPut("discountNum", p.getOrDefault("discountText", ""))
                .fluentPut("voucherNote", "0".equals(p.getString("voucher")) ? "" : "Spa vouchers are accepted here.");
    }

    /** spa/use: a spa's "code" with "useType" voucher or discount; without a code (from the vouchers screen) the user needs spa vouchers. */
    static Object use(Req r) {
        JSONObject user = r.user();
        boolean discount = r.param("useType").equals("discount");
        if (!r.param("code").isEmpty()) {
            JSONObject spa = LoungeApi.product(r, "code", "spa");
            if ("0".equals(spa.getString(discount ? "discount" : "voucher"))) {
                throw new Fail(discount ? "This spa has no member discount." : "This spa does not accept vouchers.");
            }
        }
        if (discount) {
            JSONObject card = r.store.defaultCard(user.getString("userId"));
            if (card == null || !r.store.seed.getJSONObject("agents").getJSONObject(card.getString("agentId")).getBooleanValue("spaIcon")) {
                throw new Fail("Your membership card does not include spa discounts.");
            }
        } else if (r.param("code").isEmpty() && VoucherApi.usable(r, "spa").isEmpty()) {
            throw new Fail("You have no spa vouchers.");
        }
        return new JSONObject();
    }

    /** voucher/list: the user's spa vouchers (SpaVoucherListEntity), the price of a new one, and whether card benefits can be redeemed. */
    static Object vouchers(Req r) {
        JSONObject price = PayApi.price(r, "spaVoucher");
        List<JSONObject> list = VoucherApi.usable(r, "spa").stream().map(v -> Store.obj("dpid", v.getString("id"), "Issuer", v.get("issuer"),
                "expiry", v.get("expirydate"), "service", v.get("vouchername"), "serviceRemain", "1", "type", "spa")).toList();
        return new JSONObject().fluentPut("defaultIdentity", r.agent()).fluentPut("price", price.getString("symbol") + price.getString("pointPrice"))
                .fluentPut("spaRedeem", r.store.seed.getJSONObject("agents").getJSONObject(r.agent()).getBooleanValue("redeemAccess"))
                .fluentPut("spaVoucherList", list);
    }

    /** order/singlePurchase: an unpaid order for "point" spa vouchers; paying gives them. */
    static Object buyVouchers(Req r) {
        if (!r.param("type").equals("spa")) {
            throw new Fail("Only spa vouchers can be bought here.");
        }
        int count = r.num("point", 0);
        if (count < 1 || count > 10) {
            throw new Fail("Please choose between 1 and 10 vouchers.");
        }
        JSONObject order = OrderApi.create(r, "13", null, count * PayApi.price(r, "spaVoucher").getDoubleValue("pointPrice"), count,
                Store.rows("Vouchers", count));
        return new JSONObject().fluentPut("orderNo", order.get("orderNo"));
    }

    /** visa/voucher/use/detail: one of the user's spa vouchers ("dpid") with the code the spa scans. */
    static Object voucher(Req r) {
        JSONObject v = VoucherApi.usable(r, "spa").stream().filter(x -> x.getString("id").equals(r.param("dpid"))).findFirst()
                .orElseThrow(() -> new Fail("This voucher could not be found."));
        JSONObject card = r.store.defaultCard(r.userId());
        return new JSONObject().fluentPut("data", Store.obj("serviceRemain", 1, "expiry", v.get("expirydate"), "service", v.get("vouchername"),
                "dragoncode", card == null ? "" : card.get("dragoncode"), "t&c", v.get("tips"), "qrCode", "SPA-" + v.get("id")));
    }

    private static String retailCard(Req r) {
        JSONObject card = r.store.defaultCard(r.userId());
        if (card == null) {
            throw new Fail("Please add a membership card to redeem retail offers.");
        }
        return card.getString("dragoncode");
    }

    /** retail/voucher: a new voucher for a retail offer, for the default card with retail rights, valid 7 days. */
    static Object retailVoucher(Req r) {
        JSONObject card = DiningApi.card(r.with("dragoncode", retailCard(r)), "retailIcon", "This membership card does not include retail offers.");
        String no = r.store.nextId("RV");
        return new JSONObject().fluentPut("data", Store.obj("no", no, "batch", "R" + LocalDate.now().getYear(), "authorizer", card.get("agentName"),
                "sort", "1", "createDate", System.currentTimeMillis(), "validityDate", LocalDate.now().plusDays(7).toString(),
                "status", "1", "useScope", "Participating shops at the airport"));
    }

    /** dufry/stores: the duty-free shops of the seed, and the caller's default airport code. */
    static Object stores(Req r) {
        List<JSONObject> stores = r.store.list("products", p -> "retail".equals(p.getString("kind"))).stream().map(p -> {
            JSONObject a = r.store.find("airports", "id", p.get("airportId"));
            return Store.obj("storeName", p.get("name"), "terminal", p.get("terminal"), "gate", p.getOrDefault("boardinggate", ""),
                    "airport", a.get("name"), "iataCode", a.get("iataCode"), "city", a.get("cityName"), "country", a.get("countryName"));
        }).toList();
        JSONObject airport = ((JSONObject) HomeApi.defaultAirport(r)).getJSONObject("airport");
        return new JSONObject().fluentPut("defaultAirport", airport.get("iataCode")).fluentPut("storesNum", stores.size()).fluentPut("storesList", stores);
    }

    /** The tier a new member joins at, and each tier's discount. */
    private static final String JOIN_TIER = "Gold";
    private static final Map<String, String> DISCOUNTS = Map.of("Silver", "10%", "Gold", "15%", "Platinum", "20%");

    /** spa/list: the spas of the airport "sid". */
    static JSONObject spas(Req r) {
        return new JSONObject().fluentPut("list", BootApi.products(r, r.need("sid", "Please choose an airport."), "spa")
                .stream().map(p -> spa(r, p)).toList());
    }

    static Object member(Req r) {
        JSONObject user = r.user();
        return new JSONObject().fluentPut("exist", user.containsKey("dufry")).fluentPut("tokenExpired", false)
                .fluentPut("token", user.containsKey("dufry") ? user.getJSONObject("dufry").get("number") : "")
                .fluentPut("targetTier", JOIN_TIER).fluentPut("targetDiscount", DISCOUNTS.get(JOIN_TIER)).fluentPut("entryBannerImg", "@/image/dufry/banner.png");
    }

    /** dufry/member/sso/url: the programme's sign-in page for this user; it ends at matchRedirectUrl with a one-time code. */
    static Object sso(Req r) {
        String code = UUID.randomUUID().toString().replace("-", "");
        r.store.drafts.put(code, Store.obj("userId", r.userId(), "action", r.param("action")));
        String page = r.store.base + "pages/dufry/sso?code=" + code + "&action=" + r.param("action");
        return new JSONObject().fluentPut("ssoUrl", URLEncoder.encode(page, StandardCharsets.UTF_8)).fluentPut("appendHeaders", "")
                .fluentPut("matchRedirectUrl", r.store.base + "pages/dufry/done").fluentPut("ssoImg", "@/image/dufry/sso.png").fluentPut("type", r.param("action"));
    }

    static Object ssoPage(Req r) {
        String link = r.store.base + "pages/dufry/done?code=" + r.param("code");
        return ProfileApi.html("Duty free club", "<p>" + ("login".equals(r.param("action")) ? "Sign in to" : "Join")
                + " the duty free club with your account.</p><p><a id=\"continue\" href=\"" + link + "\">Continue</a></p>");
    }

    /** dufry/webhook/v2: the sign-in page's code, once, makes the user a member (or signs an existing member in). */
    static Object join(Req r) {
        JSONObject sso = r.store.drafts.remove(r.need("code", "The sign-in was not completed."));
        if (sso == null || !sso.getString("userId").equals(r.userId())) {
            throw new Fail("The sign-in has expired. Please try again.").put("errorCode", "err_code_invalid");
        }
        JSONObject user = r.user();
        if (!user.containsKey("dufry")) {
            user.put("dufry", Store.obj("number", r.store.nextId("DF"), "tier", JOIN_TIER, "since", LocalDate.now().toString()));
        }
        return info(r, user);
    }

    /** The membership as DufryInfoEntity (expiryDate in epoch milliseconds); a user who has not joined is refused. */
    static Object info(Req r, JSONObject user) {
        JSONObject member = user.getJSONObject("dufry");
        if (member == null) {
            throw new Fail("You are not a member of the duty free club yet.");
        }
        return new JSONObject().fluentPut("name", user.getString("firstName") + " " + user.getString("lastName"))
                .fluentPut("memberTier", member.get("tier")).fluentPut("fromMemberTier", member.get("tier"))
                .fluentPut("toMemberTier", member.get("tier")).fluentPut("memberUpgraded", false).fluentPut("discount", DISCOUNTS.get(member.getString("tier")))
                .fluentPut("expiryDate", String.valueOf(LocalDate.parse(member.getString("since")).plusYears(2).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()))
                .fluentPut("qrCode", member.get("number")).fluentPut("shortQrCode", member.getString("number").substring(2));
    }
}
