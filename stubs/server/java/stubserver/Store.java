package stubserver;

import com.alibaba.fastjson.JSON;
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

    Store(Path seedFile, Path assets, String base) throws IOException {
        this.seed = JSON.parseObject(Files.readString(seedFile));
        this.assets = assets;
        this.base = base;
        FileApi.buildPacks(this);
    }

    /** Seed entries are JSON objects; "@/" at the start of a string value stands for this server's base URL. */
    String expand(String json) {
        return json.replace("\"@/", "\"" + base);
    }

    List<JSONObject> list(String key) {
        return seed.getJSONArray(key).stream().map(JSONObject.class::cast).toList();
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

    JSONObject defaultCard(String userId) {
        List<JSONObject> cards = list("cards", c -> userId.equals(c.getString("userId")));
        return cards.stream().filter(c -> "1".equals(c.getString("isSelected"))).findFirst()
                .orElse(cards.isEmpty() ? null : cards.get(0));
    }
}
