package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in server (see StubServer): one call: its route and its parameters from the query string and the body (form, multipart or
 * JSON; the app's common params, userId and sessionId arrive the same way), with the session check.
 */
public final class Req {

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");

    final Store store;
    final String route;
    final Map<String, String> params;
    final Map<String, byte[]> files = new HashMap<>();
    JSONObject json;

    Req(Store store, String route, Map<String, String> params) {
        this.store = store;
        this.route = route;
        this.params = params;
    }

    static Req parse(HttpExchange ex, Store store, String route) throws IOException {
        Req r = new Req(store, route, new HashMap<>());
        r.form(ex.getRequestURI().getRawQuery());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = ex.getRequestBody().readAllBytes();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            r.form(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("application/json") && body.length > 0) {
            r.json = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            r.json.forEach((k, v) -> r.params.put(k, v == null ? "" : v.toString()));
        } else if (type.startsWith("multipart/form-data")) {
            r.multipart(body, type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1"));
        }
        return r;
    }

    private void form(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Text parts become params, file parts go to {@link #files} by part name (repeated names: name, name.1, …). */
    private void multipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher m = PART_NAME.matcher(split < 0 ? "" : part.substring(0, split));
            if (!m.find()) {
                continue;
            }
            byte[] data = part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            if (m.group(2) != null) {
                String name = m.group(1);
                for (int n = 1; files.containsKey(name); n++) {
                    name = m.group(1) + "." + n;
                }
                files.put(name, data);
            } else {
                params.put(m.group(1), new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    /** The trimmed value, "" when absent. */
    String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    /** The trimmed value; a missing one is answered with the business error note. */
    String need(String name, String note) {
        String v = param(name);
        if (v.isEmpty()) {
            throw new Fail(note);
        }
        return v;
    }

    /** This call with one parameter set, for a handler that serves another's request. */
    Req with(String name, String value) {
        params.put(name, value);
        return this;
    }

    int num(String name, int fallback) {
        try {
            return Integer.parseInt(param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    String userId() {
        return user().getString("userId");
    }

    String lang() {
        String lang = param("lang");
        return lang.isEmpty() ? "en_US" : lang;
    }

    /** The user of a valid session (userId and sessionId issued together at login), else null. */
    JSONObject userOrNull() {
        String userId = store.sessions.get(param("sessionId"));
        return userId != null && userId.equals(param("userId")) ? store.find("users", "userId", userId) : null;
    }

    /** The session's user; without a valid session the call is answered needLogin. */
    JSONObject user() {
        JSONObject user = userOrNull();
        if (user == null) {
            throw Fail.login();
        }
        return user;
    }

    /** The agent of the user's default card, as the app's agent identity; "guest" without one. */
    String agent() {
        JSONObject user = userOrNull();
        JSONObject card = user == null ? null : store.defaultCard(user.getString("userId"));
        return card == null ? "guest" : card.getString("agentId");
    }

    /** The page asked for by "page" (from 1) and "pageSize" (default 20); all when no page is given. */
    <T> List<T> page(List<T> all) {
        if (param("page").isEmpty()) {
            return all;
        }
        int size = param("pageSize").isEmpty() ? 20 : Integer.parseInt(param("pageSize"));
        int from = Math.min(all.size(), (Math.max(1, Integer.parseInt(param("page"))) - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }
}
