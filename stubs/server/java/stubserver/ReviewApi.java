package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Handler;

/**
 * Stand-in server (see StubServer): reviews of lounges, restaurants and spas (by product code): the
 * summary on the detail screens, pages of reviews and photos, likes, replies, writing a review with
 * photos (multipart on the image host) and reporting a photo.
 */
final class ReviewApi {

    private ReviewApi() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("share/getResShareInfo", ReviewApi::summary);
        routes.put("share/index", ReviewApi::index);
        routes.put("share/detail", r -> new JSONObject().fluentPut("share", share(r, review(r, "shareId"))));
        routes.put("share/like", ReviewApi::like);
        routes.put("share/getFavour", r -> likes(r, review(r, "id")));
        routes.put("share/favourUsers", r -> new JSONObject().fluentPut("list", review(r, "shareId").getJSONArray("likes").stream()
                .map(id -> person(r, (String) id)).map(p -> p.fluentPut("headImg", p.get("head"))).toList()));
        routes.put("share/commentReplys", r -> new JSONObject().fluentPut("list", r.with("pageSize", "10").page(
                review(r, "shareId").getJSONArray("replies").stream().map(x -> reply(r, (JSONObject) x)).toList())));
        routes.put("share/addReply", ReviewApi::addReply);
        routes.put("share/getAllPic", ReviewApi::photos);
        routes.put("share/reportPhoto", ReviewApi::report);
        routes.put("image/ksa/shareSave", ReviewApi::write);
    }

    static List<JSONObject> of(Req r, String code) {
        return r.store.list("reviews", x -> code.equals(x.getString("code"))).stream()
                .sorted(Comparator.comparingInt((JSONObject x) -> -x.getIntValue("id"))).toList();
    }

    static JSONObject review(Req r, String param) {
        JSONObject review = r.store.find("reviews", "id", r.param(param));
        if (review == null) {
            throw new Fail("This review has been removed.");
        }
        return review;
    }

    /** A user's name and photo as reviews show them. */
    static JSONObject person(Req r, String userId) {
        JSONObject user = r.store.find("users", "userId", userId);
        return Store.obj("username", user.get("username"), "userId", Integer.parseInt(userId),
                "head", AccountApi.userInfo(r, user, "").get("head"));
    }

    static JSONObject reply(Req r, JSONObject reply) {
        return person(r, reply.getString("userId")).fluentPut("content", reply.get("content")).fluentPut("time", reply.get("time"));
    }

    /** A review as the lists and the detail read it. */
    static JSONObject share(Req r, JSONObject x) {
        JSONObject user = r.userOrNull();
        JSONObject product = r.store.product(x.getString("code"));
        JSONArray pics = x.getJSONArray("pics");
        return person(r, x.getString("userId")).fluentPut("id", x.get("id")).fluentPut("content", x.get("content")).fluentPut("time", x.get("time"))
                .fluentPut("favour", x.getJSONArray("likes").size()).fluentPut("likes", x.getJSONArray("likes").size())
                .fluentPut("reply", x.getJSONArray("replies").size())
                .fluentPut("isLike", user != null && x.getJSONArray("likes").contains(user.getString("userId")))
                .fluentPut("picList", pics.stream().map(p -> Store.obj("pic", p, "bigPic", p)).toList())
                .fluentPut("shareProduct", Store.obj("name", product.get("name"), "score", x.get("score")));
    }

    private static String stars(List<JSONObject> reviews) {
        return String.valueOf(Math.round(reviews.stream().mapToInt(x -> x.getIntValue("score")).average().orElse(0)));
    }

    /** The photos of some reviews (nearbyShareImg / listImg) and, by review id, who posted them (picContent / list). */
    private static JSONObject photos(Req r, List<JSONObject> reviews, String listKey, String byIdKey) {
        JSONArray photos = new JSONArray();
        JSONObject byId = new JSONObject(true);
        for (JSONObject x : reviews) {
            JSONArray pics = x.getJSONArray("pics");
            for (int i = 0; i < pics.size(); i++) {
                photos.add(Store.obj("shareId", x.get("id"), "picId", x.getIntValue("id") * 10 + i, "thumb", pics.get(i), "bigPic", pics.get(i)));
            }
            if (!pics.isEmpty()) {
                byId.put(x.getString("id"), share(r, x));
            }
        }
        return new JSONObject().fluentPut(listKey, photos).fluentPut(byIdKey, byId);
    }

    /** share/getResShareInfo: the newest reviews, the rating, the count and the photos of a place. */
    static Object summary(Req r) {
        List<JSONObject> reviews = of(r, r.param("code"));
        return photos(r, reviews, "nearbyShareImg", "picContent")
                .fluentPut("nearbyShare", reviews.stream().limit(3).map(x -> share(r, x)).toList())
                .fluentPut("shareNum", List.of(Store.obj("starNum", Integer.parseInt(stars(reviews))))).fluentPut("num", reviews.size());
    }

    static Object index(Req r) {
        List<JSONObject> reviews = of(r, r.param("code"));
        JSONObject product = r.store.product(r.param("code"));
        return new JSONObject().fluentPut("list", r.with("pageSize", "10").page(reviews.stream().map(x -> share(r, x)).toList()))
                .fluentPut("num", String.valueOf(reviews.size())).fluentPut("starNum", stars(reviews))
                .fluentPut("resName", product == null ? "" : product.get("name"));
    }

    static JSONObject likes(Req r, JSONObject review) {
        JSONArray likes = review.getJSONArray("likes");
        JSONObject user = r.userOrNull();
        return new JSONObject().fluentPut("isLike", user != null && likes.contains(user.getString("userId")))
                .fluentPut("number", likes.size()).fluentPut("likes", likes.size());
    }

    /** share/like: likes the review "id", or takes the like back. */
    static Object like(Req r) {
        String userId = r.userId();
        JSONArray likes = review(r, "id").getJSONArray("likes");
        if (!likes.remove(userId)) {
            likes.add(userId);
        }
        return likes(r, review(r, "id"));
    }

    static Object addReply(Req r) {
        String userId = r.userId();
        review(r, "id").getJSONArray("replies").add(Store.obj("userId", userId, "content", r.need("content", "Please write a reply."),
                "time", LocalDate.now().toString(), "replyUserId", r.param("replyUserId")));
        return new JSONObject().fluentPut("note", "Your reply has been posted.");
    }

    /** share/getAllPic: a place's photos, 12 a page. */
    static Object photos(Req r) {
        List<JSONObject> reviews = of(r, r.param("code"));
        JSONObject all = photos(r, reviews, "listImg", "list");
        JSONArray photos = all.getJSONArray("listImg");
        all.put("listImg", r.with("pageSize", "12").page(photos));
        return all.fluentPut("totalPage", (photos.size() + 11) / 12);
    }

    static Object report(Req r) {
        String userId = r.userId();
        int picId = r.num("picId", -1);
        JSONObject review = r.store.find("reviews", "id", picId / 10);
        if (picId < 0 || review == null || picId % 10 >= review.getJSONArray("pics").size()) {
            throw new Fail("This photo has been removed.");
        }
        r.store.add("reports", Store.obj("picId", picId, "userId", userId, "reason", r.need("contextStr", "Please tell us what is wrong.")));
        return new JSONObject().fluentPut("note", "Thank you. We will check this photo.");
    }

    /** image/ksa/shareSave: a review of the place "code" with a score and text; photos come as repeated "image" parts. */
    static Object write(Req r) {
        String userId = r.userId();
        JSONObject product = r.store.product(r.param("code"));
        if (product == null) {
            throw new Fail("This place could not be found.");
        }
        String content = r.need("contextStr", "Please write your review.");
        int score = r.num("score", 0);
        if (score < 1 || score > 5) {
            throw new Fail("Please rate the place.");
        }
        int id = Integer.parseInt(r.store.nextId(""));
        JSONArray pics = new JSONArray();
        r.files.keySet().stream().filter(k -> k.startsWith("image")).sorted().limit(9).forEach(k -> {
            String name = "share/" + id + "_" + pics.size() + ".jpg";
            r.store.files.put(name, r.files.get(k));
            pics.add("@/files/" + name);
        });
        r.store.add("reviews", Store.obj("id", id, "code", product.get("code"), "userId", userId, "content", content, "score", score,
                "time", LocalDate.now().toString(), "pics", pics, "likes", new JSONArray(), "replies", new JSONArray()));
        return new JSONObject().fluentPut("note", "Thank you for your review.");
    }
}
