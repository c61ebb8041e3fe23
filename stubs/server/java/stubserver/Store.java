package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

/**
 * Stand-in server (see StubServer): the server's data: the seed file (read once, then changed by the calls, e.g. accounts), the
 * sessions, and the files it serves (language packs from the app's assets, offline packs).
 */
public final class Store {

    final JSONObject seed;
    final Path assets;
    final String base;
    /** sessionId to userId. */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Downloads by path below files/. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The last message the server sent to each address (mail or push token), as a device would receive it. */
    /** Work in progress by its key: registrations, password resets, card tokens, bookings. */
    final Map<String, JSONObject> drafts = new ConcurrentHashMap<>();
    static final Map<String, String> OUTBOX = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(10000);

    Store(Path seedFile, Path assets, String base) throws IOException {
        this.seed = JSON.parseObject(Files.readString(seedFile));
        this.assets = assets;
        this.base = base;
        // The server keeps only the md5 of a password, the form in which the app sends it.
        list("users").forEach(u -> u.put("password", md5(u.getString("password"))));
        FileApi.buildPacks(this);
    }

    /** Seed entries are JSON objects; "@/" at the start of a string value stands for this server's base URL. */
    String expand(String json) {
        return json.replace("\"@/", "\"" + base);
    }

    List<JSONObject> list(String key) {
        return arr(key).stream().map(JSONObject.class::cast).toList();
    }

    /** The seed list under key, created empty when the seed has none; the calls change it in place. */
    synchronized JSONArray arr(String key) {
        JSONArray a = seed.getJSONArray(key);
        if (a == null) {
            seed.put(key, a = new JSONArray());
        }
        return a;
    }

    synchronized JSONObject add(String key, JSONObject o) {
        arr(key).add(o);
        return o;
    }

    /** A new number, unique while the server runs, e.g. for order numbers and tokens. */
    String nextId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    /** Sends a message: kept in the outbox under the address and shown on the console. */
    static void send(String to, String text) {
        OUTBOX.put(to.toLowerCase(), text);
        System.out.println("To " + to + ": " + text);
    }

    /** A product of the seed by id, or by code. */
    JSONObject product(String idOrCode) {
        JSONObject p = find("products", "id", idOrCode);
        return p != null ? p : find("products", "code", idOrCode);
    }

    /** A JSON object from key, value pairs. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** Label/value rows, as the detail screens list them; rows with an empty value are left out. */
    static JSONArray rows(Object... labelValue) {
        JSONArray a = new JSONArray();
        for (int i = 0; i < labelValue.length; i += 2) {
            if (labelValue[i + 1] != null && !String.valueOf(labelValue[i + 1]).isEmpty()) {
                a.add(obj("label", labelValue[i], "value", String.valueOf(labelValue[i + 1])));
            }
        }
        return a;
    }

    List<JSONObject> list(String key, Predicate<JSONObject> filter) {
        return list(key).stream().filter(filter).toList();
    }

    JSONObject find(String key, String field, Object value) {
        return list(key, o -> Objects.equals(String.valueOf(o.get(field)), String.valueOf(value)))
                .stream().findFirst().orElse(null);
    }

    /** A copy to answer with, so that the seed entry stays as it is. */
    static JSONObject copy(JSONObject o) {
        return o == null ? null : o.clone();
    }

    static String md5(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    /** A new membership card for the user from a card template of the seed; the first card becomes the default. */
    JSONObject issueCard(String userId, JSONObject template, String dragoncode) {
        JSONObject card = copy(template).fluentPut("dragoncode", dragoncode).fluentPut("userId", userId)
                .fluentPut("status", "1").fluentPut("statusText", "Active")
                .fluentPut("isSelected", defaultCard(userId) == null ? "1" : "0");
        card.remove("code");
        return add("cards", card);
    }

    JSONObject defaultCard(String userId) {
        List<JSONObject> cards = list("cards", c -> userId.equals(c.getString("userId")));
        return cards.stream().filter(c -> "1".equals(c.getString("isSelected"))).findFirst()
                .orElse(cards.isEmpty() ? null : cards.get(0));
    }
}
