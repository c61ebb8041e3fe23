package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Handler;
import stubserver.StubServer.Raw;

/**
 * Stand-in server (see StubServer): contact us (hot lines, subjects, the message form, sent to the
 * support mailbox), FAQs and suggestions, the terms and information pages (plain HTML served by
 * this server, named by index/link and question/faqLink), the profile photo, the device's push
 * token and the arrival welcome push.
 */
final class ProfileApi {

    private static final String SUPPORT = "support@lounge-pass.example";

    private ProfileApi() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("pages/", ProfileApi::page);
        routes.put("index/link", ProfileApi::link);
        routes.put("question/faqLink", ProfileApi::link);
        routes.put("question/list", r -> new JSONObject().fluentPut("list", r.store.list("faqs", f -> f.getString("lang").equals(r.lang()))));
        routes.put("question/addAdvise", r -> {
            String email = email(r);
            Store.send(SUPPORT, "Suggestion from " + email + ": " + r.need("content", "Please write your suggestion."));
            return new JSONObject().fluentPut("note", "Thank you for your suggestion.");
        });
        routes.put("public/newContactUs", ProfileApi::contactUs);
        routes.put("public/sendEmailByContactUs", ProfileApi::sendMessage);
        routes.put("public/getContactList", r -> new JSONObject().fluentPut("list", r.store.list("hotlines").stream()
                .flatMap(h -> List.of(Store.obj("title", h.get("title"), "desc", h.get("phone"), "type", 1, "content", h.get("phone").toString().replace(" ", ""),
                                "remark", h.get("hours")),
                        Store.obj("title", h.get("title"), "desc", h.get("email"), "type", 0, "content", h.get("email"))).stream()).toList()));
        routes.put("notification/push/welcome", ProfileApi::welcome);
        routes.put("notification/device", ProfileApi::pushToken);
        routes.put("user/uploadHeadImg", ProfileApi::uploadHead);
        routes.put("image/ksa/headImgSave", ProfileApi::uploadHead);
    }

    /** A plain HTML page. */
    static Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + body + "</body></html>";
        return new Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** pages/<name>: the seed's page of that name. */
    static Object page(Req r) {
        JSONObject page = r.store.seed.getJSONObject("pages").getJSONObject(r.route.substring("pages/".length()));
        if (page == null) {
            return new Raw(404, "text/html; charset=utf-8", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        return html(page.getString("title"), page.getString("body"));
    }

    /** index/link and question/faqLink: the URL of the page named by "type". */
    static Object link(Req r) {
        String type = r.param("type");
        if (!r.store.seed.getJSONObject("pages").containsKey(type)) {
            throw new Fail("This page is not available.");
        }
        return new JSONObject().fluentPut("url", r.store.base + "pages/" + type);
    }

    static String email(Req r) {
        String email = r.need("email", "Please enter your e-mail address.");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail("Please enter a valid e-mail address.");
        }
        return email;
    }

    /** public/newContactUs: the regions (the one nearest to longitude/latitude first), hot lines (the number or address as title, the hours as subhead) and subjects. */
    static Object contactUs(Req r) {
        List<JSONObject> regions = r.store.list("regions");
        JSONObject near = regions.get(0);
        try {
            double lat = Double.parseDouble(r.param("latitude")), lon = Double.parseDouble(r.param("longitude"));
            String country = r.store.list("airports").stream().min(Comparator.comparingDouble(a -> AirportApi.distance(lat, lon,
                    a.getDoubleValue("latitude"), a.getDoubleValue("longitude")))).orElseThrow().getString("countryid");
            near = regions.stream().filter(x -> x.getString("countryId").equals(country)).findFirst().orElse(near);
        } catch (NumberFormatException e) {
            // no location: the first region
        }
        List<JSONObject> lines = r.store.list("hotlines").stream().map(h -> Store.obj("title", h.get("title"), "content", List.of(
                Store.obj("subhead", h.get("hours"), "title", h.get("phone"), "value", h.get("phone"), "type", 1),
                Store.obj("subhead", "", "title", h.get("email"), "value", h.get("email"), "type", 0)))).toList();
        return new JSONObject().fluentPut("result", Store.obj("defaultCountry", near, "countryArray", regions,
                "hotLineArray", List.of(Store.obj("title", "Contact us", "detail", lines)),
                "subjectArray", r.store.list("contactSubjects").stream().map(s -> Store.copy(s).fluentPut("lang", r.lang())).toList()));
    }

    static Object sendMessage(Req r) {
        String email = email(r);
        String text = "From " + r.need("firstName", "Please enter your first name.") + " " + r.need("lastName", "Please enter your last name.")
                + " <" + email + ">, " + r.param("countryName") + ", about " + r.need("subjectValue", "Please choose a subject.") + ": "
                + r.need("message", "Please write your message.") + " (" + r.param("appName") + ", " + r.param("phoneModel") + ", " + r.param("osVersion") + ")";
        Store.send(SUPPORT, text);
        return new JSONObject().fluentPut("note", "Your message has been sent.");
    }

    /** notification/push/welcome: pushes the airport's welcome to the device token. */
    static Object welcome(Req r) {
        JSONObject airport = r.store.find("airports", "iataCode", r.param("airportCode"));
        if (airport == null) {
            throw new Fail("Unknown airport.");
        }
        String title = "Welcome to " + airport.getString("name");
        String content = BootApi.products(r, airport.get("id"), "lounge").size() + " lounges and "
                + BootApi.products(r, airport.get("id"), "restaurant").size() + " restaurants are waiting for you.";
        Store.send(r.need("deviceToken", "No device token."), title + ": " + content);
        return new JSONObject().fluentPut("title", title).fluentPut("content", content).fluentPut("airportCode", airport.get("iataCode"));
    }

    /** The profile photo (multipart imgFile), kept and served at the user's head URL. */
    static Object uploadHead(Req r) {
        JSONObject user = r.user();
        byte[] image = r.files.get("imgFile");
        if (image == null || image.length == 0) {
            throw new Fail("Please choose a photo.");
        }
        String name = "head/" + user.getString("userId") + "_" + r.store.nextId("") + ".jpg";
        r.store.files.put(name, image);
        user.put("head", "@/files/" + name);
        return new JSONObject().fluentPut("note", "Your profile photo has been updated.").fluentPut("imgUrl", "@/files/" + name);
    }

    /** notification/device: the push token of the signed-in user's device; signed out, nothing is kept. */
    static Object pushToken(Req r) {
        JSONObject user = r.userOrNull();
        if (user != null) {
            user.put("deviceToken", r.param("deviceToken"));
        }
        return new JSONObject();
    }
}
