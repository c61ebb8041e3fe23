package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import stubserver.StubServer.Handler;
import stubserver.StubServer.Raw;

/** Stand-in server (see StubServer): language packs, offline packs, images and the certificate check. */
final class FileApi {

    private FileApi() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("langeSetting/list", FileApi::languages);
        routes.put("offlinePackage/list", FileApi::offlinePacks);
        routes.put("files/", FileApi::file);
        routes.put("image/", FileApi::image);
        // Served over plain HTTP, this server has no certificate for the app to pin or download.
        routes.put("public/cert", r -> new JSONObject().fluentPut("data", new JSONObject().fluentPut("hash", "").fluentPut("url", "")));
    }

    /**
     * For each seed language whose pack is in the app's assets (<lang>.json): the pack as a
     * download, and an offline pack, a zip of the language pack and each file that DataCache reads
     * when it has nothing cached, named as DataCache names them (<name>_<lang>.json) and holding
     * what the online answer holds: each airport's home feed (product_, product_v2_), lounges,
     * restaurants and spas; the city dining areas (area_v2), each city's brands (findBrands_), each
     * brand's offers (findDiscounts_) and each offer's details and locations in each of its cities
     * (discountInfo_, otherLocation_).
     */
    static void buildPacks(Store store) throws IOException {
        for (JSONObject language : store.list("languages")) {
            String lang = language.getString("param");
            Path pack = store.assets.resolve(lang + ".json");
            if (!Files.isRegularFile(pack)) {
                continue;
            }
            byte[] data = Files.readAllBytes(pack);
            store.files.put("lang/" + lang + ".json", data);
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                entry(out, lang + ".json", data);
                for (JSONObject airport : store.list("airports")) {
                    String id = airport.getString("id");
                    JSONObject feed = BootApi.index(req(store, lang, "airportId", id));
                    json(out, store, lang, "product_" + id, feed);
                    json(out, store, lang, "product_v2_" + id, feed);
                    json(out, store, lang, "lounge_" + id, HomeApi.products(req(store, lang, "sid", id, "type", "1")));
                    json(out, store, lang, "restaurant_" + id, HomeApi.products(req(store, lang, "sid", id, "type", "2")));
                    json(out, store, lang, "spa_" + id, SpaApi.spas(req(store, lang, "sid", id)));
                }
                json(out, store, lang, "area_v2", DiningApi.areas(req(store, lang)));
                for (JSONObject city : store.list("cities")) {
                    json(out, store, lang, "findBrands_" + city.getString("id"), DiningApi.brands(req(store, lang, "cityId", city.getString("id"))));
                }
                for (JSONObject brand : store.list("brands")) {
                    json(out, store, lang, "findDiscounts_" + brand.getString("id"), DiningApi.discounts(req(store, lang, "id", brand.getString("id"))));
                    List<String> cities = brand.getJSONArray("locations").stream().map(l -> ((JSONObject) l).getString("cityId")).distinct().toList();
                    for (Object offer : brand.getJSONArray("offers")) {
                        String id = ((JSONObject) offer).getString("id");
                        for (String cityId : cities) {
                            json(out, store, lang, "discountInfo_" + id + "_" + cityId, DiningApi.discountInfo(req(store, lang, "id", id, "cityId", cityId)));
                            json(out, store, lang, "otherLocation_" + id + "_" + cityId, DiningApi.locations(req(store, lang, "id", id, "cityId", cityId)));
                        }
                    }
                }
            }
            store.files.put("offline/" + lang + ".zip", zip.toByteArray());
        }
    }

    /** A call in the language, with the given parameters (name, value, ...), as the app would make it. */
    private static Req req(Store store, String lang, String... params) {
        Map<String, String> map = new HashMap<>(Map.of("lang", lang));
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        return new Req(store, "", map);
    }

    /** An answer as the file <name>_<lang>.json. */
    private static void json(ZipOutputStream out, Store store, String lang, String name, Object body) throws IOException {
        entry(out, name + "_" + lang + ".json", store.expand(JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect))
                .getBytes(StandardCharsets.UTF_8));
    }

    private static void entry(ZipOutputStream out, String name, byte[] data) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        out.write(data);
        out.closeEntry();
    }

    /** langeSetting/list: id, name, param, the pack's version and its download path. */
    static Object languages(Req r) {
        return packs(r, "lang/", ".json", (language, pack) -> {
            String version = JSON.parseObject(new String(pack, StandardCharsets.UTF_8)).getString("version");
            return Store.copy(language).fluentPut("version", version == null ? Store.md5(pack) : version);
        });
    }

    /** offlinePackage/list: one zip per language, with its md5 and length (in MB, as the app shows it). */
    static Object offlinePacks(Req r) {
        return packs(r, "offline/", ".zip", (language, zip) -> new JSONObject().fluentPut("id", language.getString("id"))
                .fluentPut("param", language.getString("param")).fluentPut("md5Str", Store.md5(zip))
                .fluentPut("fileLength", String.format(Locale.ROOT, "%.2f", zip.length / 1048576.0)));
    }

    /** A list item, with its download path, for each seed language that has the file dir + lang + ext. */
    private static JSONObject packs(Req r, String dir, String ext, BiFunction<JSONObject, byte[], JSONObject> item) {
        JSONArray list = new JSONArray();
        for (JSONObject language : r.store.list("languages")) {
            String name = dir + language.getString("param") + ext;
            byte[] data = r.store.files.get(name);
            if (data != null) {
                list.add(item.apply(language, data).fluentPut("path", "@/files/" + name));
            }
        }
        return new JSONObject().fluentPut("list", list);
    }

    static Object file(Req r) {
        byte[] data = r.store.files.get(r.route.substring("files/".length()));
        if (data == null) {
            return new Raw(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
        String type = r.route.endsWith(".zip") ? "application/zip" : r.route.endsWith(".json") ? "application/json; charset=utf-8" : "image/jpeg";
        return new Raw(type, data);
    }

    /** Any image path: a plain placeholder, one solid colour taken from the path. */
    static Object image(Req r) throws IOException {
        int w = 240, h = 160;
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, Color.HSBtoRGB((r.route.hashCode() & 0xff) / 255f, 0.35f, 0.85f));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, w, h, pixels, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Raw("image/png", out.toByteArray());
    }
}
