package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

import stubserver.StubServer.Handler;

/**
 * Stand-in server (see StubServer): accounts and sessions: login issues a sessionId for the userId,
 * later calls present both. Registration with a membership number and activation code, or with an
 * eligible credit card (its token from the card check); passwords arrive as md5 and are kept so;
 * a forgotten password is reset with a code the server mails and keeps.
 */
final class AccountApi {

    /** The payment publishable key of every account; the app hands it to its Stripe stand-in, which needs none. */
    static final String PUB_KEY = "pk_test_standin";
    private static final Random RANDOM = new Random();

    private AccountApi() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("login/index", AccountApi::login);
        routes.put("user/getUserInfo", r -> new JSONObject().fluentPut("userInfo", userInfo(r, r.user(), r.param("sessionId"))));
        routes.put("user/changePassword", AccountApi::changePassword);
        routes.put("login/findPassword", AccountApi::findPassword);
        routes.put("login/findPasswordCheck", AccountApi::checkCode);
        routes.put("login/findPasswordSave", AccountApi::resetPassword);
        routes.put("activation/cardNo/check", AccountApi::checkActivation);
        routes.put("activation/info/save", r -> saveDetails(r, draft(r, "uuid")));
        routes.put("activation/updatePassword", AccountApi::activate);
        routes.put("visa/card/vces/url", r -> new JSONObject().fluentPut("data", r.store.base.replaceFirst("/$", "")));
        routes.put("pan/api/visa/vces/validation", AccountApi::checkCreditCard);
        routes.put("visa/card/vces/checkRegisterStatus", r -> {
            registrable(r, draft(r, "token"));
            return new JSONObject();
        });
        routes.put("visa/card/vces/info/check", AccountApi::checkVisaDetails);
        routes.put("visa/card/vces/register", AccountApi::registerWithVisa);
        routes.put("visa/card/vces/band", AccountApi::addVisaCard);
    }

    /** login/index: user name or e-mail, md5 of the password, and the region's countryId when one is chosen. */
    static Object login(Req r) {
        JSONObject user = byName(r, r.param("username"));
        if (user == null || !user.getString("password").equalsIgnoreCase(r.param("password"))) {
            throw new Fail("Incorrect user name or password.");
        }
        String countryId = r.param("countryId");
        if (!countryId.isEmpty() && !countryId.equals(user.getString("countryId"))) {
            throw new Fail("This account is not registered in the selected country or region.");
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        r.store.sessions.put(sessionId, user.getString("userId"));
        JSONObject card = r.store.defaultCard(user.getString("userId"));
        return new JSONObject().fluentPut("user", userInfo(r, user, sessionId))
                .fluentPut("agentId", card == null ? "" : card.getString("agentId")).fluentPut("goHome", card == null);
    }

    static JSONObject byName(Req r, String name) {
        return r.store.list("users").stream()
                .filter(u -> name.equalsIgnoreCase(u.getString("username")) || name.equalsIgnoreCase(u.getString("email")))
                .findFirst().orElse(null);
    }

    /** The account as UserInfoEntity, with its session. */
    static JSONObject userInfo(Req r, JSONObject user, String sessionId) {
        JSONObject info = Store.copy(user);
        info.remove("password");
        JSONObject card = r.store.defaultCard(user.getString("userId"));
        return info.fluentPut("sessionId", sessionId).fluentPut("showMyAccount", "1")
                .fluentPut("realname", user.getString("firstName") + " " + user.getString("lastName"))
                .fluentPut("head", user.containsKey("head") ? user.getString("head") : "@/image/head/" + user.getString("userId") + ".png")
                .fluentPut("paymentPubKey", PUB_KEY)
                .fluentPut("agentId", card == null ? "" : card.getString("agentId"));
    }

    static Object changePassword(Req r) {
        JSONObject user = r.user();
        if (!user.getString("password").equalsIgnoreCase(r.param("oldPassword"))) {
            throw new Fail("The current password is incorrect.");
        }
        user.put("password", r.need("newPassword", "Please enter a new password."));
        return new JSONObject().fluentPut("note", "Your password has been changed.");
    }

    /** login/findPassword: mails a 6-digit code for the account's e-mail; a resend passes the key of the first request. */
    static Object findPassword(Req r) {
        String email = r.need("email", "Please enter your e-mail address.");
        JSONObject user = byName(r, email);
        if (user == null) {
            throw new Fail("No account uses this e-mail address.");
        }
        String key = r.store.drafts.containsKey(r.param("key")) ? r.param("key") : UUID.randomUUID().toString();
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        r.store.drafts.put(key, Store.obj("email", user.getString("email"), "code", code, "verified", false));
        Store.send(user.getString("email"), "Your verification code is " + code);
        return new JSONObject().fluentPut("key", key);
    }

    private static JSONObject reset(Req r) {
        JSONObject reset = r.store.drafts.get(r.param("key"));
        if (reset == null || !reset.getString("email").equalsIgnoreCase(r.param("email"))) {
            throw new Fail("This request has expired. Please ask for a new verification code.");
        }
        return reset;
    }

    static Object checkCode(Req r) {
        JSONObject reset = reset(r);
        if (!reset.getString("code").equals(r.param("code"))) {
            throw new Fail("The verification code is incorrect.");
        }
        reset.put("verified", true);
        return new JSONObject();
    }

    static Object resetPassword(Req r) {
        JSONObject reset = reset(r);
        if (!reset.getBooleanValue("verified")) {
            throw new Fail("Please verify your e-mail address first.");
        }
        byName(r, reset.getString("email")).put("password", r.need("password", "Please enter a new password."));
        r.store.drafts.remove(r.param("key"));
        return new JSONObject().fluentPut("note", "Your password has been reset.");
    }

    /** The draft the request names by its uuid or token; an unknown one is refused. */
    static JSONObject draft(Req r, String name) {
        JSONObject draft = r.store.drafts.get(r.param(name));
        if (draft == null) {
            throw new Fail("Your registration has expired. Please start again.");
        }
        return draft;
    }

    /**
     * activation/cardNo/check: a membership number and its activation code from the seed. A signed-in
     * user gets the card at once (existingUser); otherwise a registration draft starts (uuid).
     * The screen reads the notes beside each field, so they are sent with state 10.
     */
    static Object checkActivation(Req r) {
        String number = r.param("membershipNo");
        JSONObject activation = r.store.find("activations", "dragoncode", number);
        if (activation == null) {
            throw new Fail("This membership number is not valid.").put("dragoncardNote", "This membership number is not valid.");
        }
        if (r.store.find("cards", "dragoncode", number) != null) {
            throw new Fail("This card is already activated.").put("dragoncardNote", "This card is already activated.");
        }
        if (!activation.getString("code").equals(r.param("pwd"))) {
            throw new Fail("The activation code is incorrect.").put("activationNote", "The activation code is incorrect.");
        }
        String uuid = UUID.randomUUID().toString();
        JSONObject user = r.userOrNull();
        if (user != null) {
            r.store.issueCard(user.getString("userId"), activation, number);
        } else {
            r.store.drafts.put(uuid, Store.obj("activation", number));
        }
        return new JSONObject().fluentPut("uuid", uuid).fluentPut("existingUser", user != null);
    }

    /** The registration form: a taken or malformed e-mail is noted beside its field (emailNote). */
    static Object saveDetails(Req r, JSONObject draft) {
        String email = r.param("email").toLowerCase();
        String note = !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "Please enter a valid e-mail address."
                : byName(r, email) != null ? "This e-mail address is already registered." : "";
        if (note.isEmpty()) {
            draft.fluentPut("email", email).fluentPut("firstName", r.need("firstName", "Please enter your first name."))
                    .fluentPut("lastName", r.need("lastName", "Please enter your last name."))
                    .fluentPut("phone", r.param("phone")).fluentPut("exphone", r.param("exphone")).fluentPut("countryId", r.param("countryId"));
        }
        return new JSONObject().fluentPut("uuid", r.param("uuid")).fluentPut("emailNote", note);
    }

    /** activation/updatePassword: creates the account with the draft's details and activates the card. */
    static Object activate(Req r) {
        JSONObject draft = draft(r, "uuid");
        JSONObject user = createUser(r, draft, r.need("password", "Please enter a password."));
        r.store.issueCard(user.getString("userId"), r.store.find("activations", "dragoncode", draft.get("activation")), draft.getString("activation"));
        r.store.drafts.remove(r.param("uuid"));
        return new JSONObject().fluentPut("successNote", "Your account is ready. Welcome, " + user.getString("firstName") + "!");
    }

    private static JSONObject createUser(Req r, JSONObject draft, String md5Password) {
        if (draft.getString("email") == null) {
            throw new Fail("Please fill in your details first.");
        }
        return r.store.add("users", Store.obj("userId", r.store.nextId(""), "username", draft.get("email"), "email", draft.get("email"),
                "password", md5Password, "firstName", draft.get("firstName"), "lastName", draft.get("lastName"),
                "phone", draft.get("phone"), "exphone", draft.get("exphone"), "sex", "", "countryId", draft.get("countryId"),
                "supportLangs", "en_US###ar_SA", "userType", "1", "userTypeText", "Member"));
    }

    /** The card check of the payment host: an eligible card of the seed gets a token (data.id). */
    static Object checkCreditCard(Req r) {
        String number = r.param("cardNo");
        if (number.length() < 16) {
            throw new Fail("Please enter the full card number.");
        }
        JSONObject card = r.store.find("visaCards", "cardNo", number);
        if (card == null || !card.getBooleanValue("eligible")) {
            throw new Fail("This card is not eligible for the programme.");
        }
        String token = "tok_" + UUID.randomUUID().toString().replace("-", "");
        r.store.drafts.put(token, Store.obj("cardNo", number));
        return new JSONObject().fluentPut("data", Store.obj("id", token, "cardVces", Store.obj("eligibilityLevel", card.get("level"),
                "fingerprint", Store.md5(number).substring(0, 16), "front6", number.substring(0, 6),
                "isEligible", "1", "last4", number.substring(number.length() - 4))));
    }

    /** A credit card gives one membership card. */
    static void registrable(Req r, JSONObject draft) {
        if (r.store.find("cards", "visaCardNo", draft.getString("cardNo")) != null) {
            throw new Fail("This card is already registered.");
        }
    }

    static Object checkVisaDetails(Req r) {
        JSONObject draft = draft(r, "token");
        JSONObject answer = (JSONObject) saveDetails(r, draft);
        if (!answer.getString("emailNote").isEmpty()) {
            throw new Fail(answer.getString("emailNote")).put("noteType", "email");
        }
        return new JSONObject();
    }

    static Object registerWithVisa(Req r) {
        JSONObject draft = draft(r, "token");
        registrable(r, draft);
        saveDetails(r, draft);
        JSONObject user = createUser(r, draft, r.need("password", "Please enter a password."));
        visaCard(r, user, draft);
        return new JSONObject();
    }

    /** visa/card/vces/band: the signed-in user adds the membership card of a checked credit card. */
    static Object addVisaCard(Req r) {
        JSONObject user = r.user();
        JSONObject draft = draft(r, "token");
        registrable(r, draft);
        visaCard(r, user, draft);
        return new JSONObject().fluentPut("note", "Your card has been added.");
    }

    private static void visaCard(Req r, JSONObject user, JSONObject draft) {
        String number = draft.getString("cardNo");
        JSONObject visa = r.store.find("visaCards", "cardNo", number);
        r.store.issueCard(user.getString("userId"), visa.getJSONObject("card"), "7" + number.substring(1))
                .put("visaCardNo", number);
        r.store.drafts.remove(r.param("token"));
    }
}
