package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.Handler;

/**
 * Stand-in server (see StubServer): accounts and sessions: login issues a sessionId for the userId,
 * later calls present both.
 */
final class AccountApi {

    private AccountApi() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("login/index", AccountApi::login);
        routes.put("user/getUserInfo", r -> new JSONObject().fluentPut("userInfo", userInfo(r, r.user(), r.param("sessionId"))));
    }

    /** login/index: user name or e-mail, md5 of the password, and the region's countryId when one is chosen. */
    static Object login(Req r) {
        String name = r.param("username");
        JSONObject user = r.store.list("users").stream()
                .filter(u -> name.equalsIgnoreCase(u.getString("username")) || name.equalsIgnoreCase(u.getString("email")))
                .findFirst().orElse(null);
        if (user == null || !Store.md5(user.getString("password")).equalsIgnoreCase(r.param("password"))) {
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

    /** The account as UserInfoEntity, with its session. */
    static JSONObject userInfo(Req r, JSONObject user, String sessionId) {
        JSONObject info = Store.copy(user);
        info.remove("password");
        JSONObject card = r.store.defaultCard(user.getString("userId"));
        return info.fluentPut("sessionId", sessionId).fluentPut("showMyAccount", "1")
                .fluentPut("realname", user.getString("firstName") + " " + user.getString("lastName"))
                .fluentPut("head", "@/image/head/" + user.getString("userId") + ".png")
                .fluentPut("agentId", card == null ? "" : card.getString("agentId"));
    }
}
