package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Stand-in for the app's server (ApiUrls' visaHost, imgHost and paymentHost), on this machine.
 * Not the real service: it answers the app's calls from the seed file stubs/server/seed.json and
 * the state it keeps (accounts, sessions). JSON answers are the envelope the app's BaseCallback
 * reads, sent as base64 of 3DES-CBC (the IV and cipher of TripleDesCrypto) keyed by the device
 * identifier; files and images are sent plain.
 */
public final class StubServer {

    /** One handler per API path; it returns the envelope's fields (JSONObject) or a {@link Raw} file. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** An unencrypted answer: a download or an image. */
    public record Raw(int status, String type, byte[] data) {
        public Raw(String type, byte[] data) {
            this(200, type, data);
        }
    }

    /**
     * The areas of the API, each registering its paths. A key ending in "/" serves every path
     * below it. Paths are relative to visa/ksa/ (apiBase); other hosts' paths keep their first
     * segment (visa/card/..., image/..., pan/api/...).
     */
    static final List<Consumer<Map<String, Handler>>> AREAS = List.of(
            FileApi::register, BootApi::register, AirportApi::register, AccountApi::register,
            VoucherApi::register, CardApi::register, HomeApi::register, LoungeApi::register, PayApi::register,
            OrderApi::register, DiningApi::register, ProfileApi::register, SpaApi::register,
            TransferApi::register, ReviewApi::register);

    private static HttpServer server;
    private static boolean verbose;

    private final Map<String, Handler> routes = new HashMap<>();
    private final SecretKey key;
    private final Store store;

    private StubServer(String identifier, String base) throws Exception {
        key = SecretKeyFactory.getInstance("desede")
                .generateSecret(new DESedeKeySpec(identifier.getBytes(StandardCharsets.UTF_8)));
        AREAS.forEach(area -> area.accept(routes));
        store = new Store(Path.of("stubs/server/seed.json"), Path.of("src/main/assets"), base);
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port) and returns the bound port. */
    public static synchronized int start(int port, String identifier) throws Exception {
        stop();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        int bound = http.getAddress().getPort();
        StubServer stub = new StubServer(identifier, "http://127.0.0.1:" + bound + "/");
        http.createContext("/", exchange -> {
            try (exchange) {
                stub.serve(exchange);
            }
        });
        http.start();
        server = http;
        return bound;
    }

    /** The last message the server sent to an e-mail address or push token (e.g. a verification code), or null. */
    public static String lastMessage(String to) {
        return Store.OUTBOX.get(to.toLowerCase());
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Arguments: [port [identifier]]; else the port of ksa.server (default 18080) and ksa.identifier. */
    public static void main(String[] args) throws Exception {
        String url = System.getProperty("ksa.server", "http://127.0.0.1:18080/");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : URI.create(url).getPort();
        String identifier = args.length > 1 ? args[1] : System.getProperty("ksa.identifier");
        if (identifier == null || identifier.length() < 24) {
            throw new IllegalArgumentException("ksa.identifier (the 3DES key) needs at least 24 characters");
        }
        verbose = true;
        System.out.println("Stand-in server at http://127.0.0.1:" + start(port, identifier) + "/");
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String route = path.startsWith("visa/ksa/") ? path.substring(9) : path;
        int status = 200;
        Object out;
        try {
            Req r = Req.parse(ex, store, route);
            Handler h = find(route);
            if (h == null) {
                status = 404;
                throw new Fail("No such API: " + route);
            }
            out = h.handle(r);
        } catch (Fail f) {
            out = f.body();
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = new Fail(String.valueOf(e)).body();
        }
        if (verbose) {
            System.out.println(ex.getRequestMethod() + " " + route + " -> " + status);
        }
        if (out instanceof Raw raw) {
            sendRaw(ex, raw);
        } else {
            JSONObject body = (JSONObject) out;
            body.putIfAbsent("state", "11");
            body.putIfAbsent("note", "");
            body.putIfAbsent("needLogin", false);
            send(ex, status, "text/plain; charset=utf-8", encrypt(store.expand(JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect))));
        }
    }

    private Handler find(String route) {
        Handler h = routes.get(route);
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            if (h == null && e.getKey().endsWith("/") && route.startsWith(e.getKey())) {
                h = e.getValue();
            }
        }
        return h;
    }

    /** The inverse of TripleDesCrypto.decrypt. */
    byte[] encrypt(String json) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec("01234567".getBytes(StandardCharsets.US_ASCII)));
            return Base64.getEncoder().encode(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Files honour "Range: bytes=N-", as resumed downloads send it. */
    private static void sendRaw(HttpExchange ex, Raw raw) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        byte[] data = raw.data();
        if (raw.status() != 200 || range == null || !range.matches("bytes=\\d+-")) {
            send(ex, raw.status(), raw.type(), data);
            return;
        }
        int from = Integer.parseInt(range.substring(6, range.length() - 1));
        if (from >= data.length) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(ex, 416, raw.type(), new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        send(ex, 206, raw.type(), Arrays.copyOfRange(data, from, data.length));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
