package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.NewsServer.jsonObject;
import static stubs.server.Store.num;
import static stubs.server.Store.str;

/**
 * The older app versions' API on the news server stand-in: host www.newsapp.example, paths /api/...
 * (net/TheStudioLoading), answered from the same Store as the program's API, so that a user or a
 * news item made through one is seen by the other. Its wire shape is the one the old screens parse:
 * the body is the JSON of the entity itself, ids are strings, and an error is an HTTP status
 * (422 a wrong or missing SMS code, 404 no such user or item, 401 not logged in). The session is a
 * cookie that login and register set and the old HTTP client (Ion) keeps, or the program's login
 * token (X-Auth-Token), which the old client sends when the user signed in through the newer screens.
 * It also takes the old picture uploads (POST /api/pub/up and /pub/up on any host).
 * Other files add paths with {@link #get}/{@link #post}/{@link #delete}, registered in {@link #routes()}:
 * the key is the path after /api/ (a path outside /api/ keeps its leading slash), numeric segments
 * as {id}; a handler's String is sent as it is, anything else as JSON.
 */
final class OldApi {
    static final String HOST = "www.newsapp.example";
    static final int UNAUTHORIZED = 401, NOT_FOUND = 404, CONFLICT = 409, UNPROCESSABLE = 422;
    private static final String COOKIE = "sid";
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    final NewsServer server;
    final Store store;
    private final Map<String, NewsServer.Handler> routes = new HashMap<>();
    /** The click statistics the old app uploads (POST /api/stat, gzip JSON {data: [...]}). */
    final List<JsonObject> stats = new ArrayList<>();

    OldApi(NewsServer server, Store store) {
        this.server = server;
        this.store = store;
        routes();
    }

    void get(String path, NewsServer.Handler h) {
        routes.put("GET " + path, h);
    }

    void post(String path, NewsServer.Handler h) {
        routes.put("POST " + path, h);
    }

    void delete(String path, NewsServer.Handler h) {
        routes.put("DELETE " + path, h);
    }

    private void routes() {
        OldAccountApi.routes(this);
        OldNewsApi.routes(this);
        OldNearApi.routes(this);
        OldSplashApi.routes(this);
        OldClientApi.routes(this);
        OldSubscribeApi.routes(this);
        GossipApi.routes(this);
    }

    /** Answers one request whose query, form and JSON body the server has already read into r. */
    void handle(HttpExchange ex, NewsServer.Req r, String path) throws Exception {
        StringBuilder key = new StringBuilder(ex.getRequestMethod()).append(' ');
        if (!path.startsWith("/api/")) key.append('/');
        for (String seg : path.substring(path.startsWith("/api/") ? 5 : 1).split("/")) {
            if (seg.isEmpty()) continue;
            if (seg.matches("\\d+")) {
                r.ids.add(Long.parseLong(seg));
                seg = "{id}";
            }
            key.append(seg).append('/');
        }
        NewsServer.Handler h = routes.get(key.substring(0, key.length() - 1));
        int status = 200;
        String body;
        try {
            if (h == null) throw new NewsServer.ApiError(NOT_FOUND, "未知接口");
            Object data;
            synchronized (store) {
                String cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|;\\s*)" + COOKIE + "=([0-9a-f]+)").matcher(cookie);
                r.token = m.find() ? m.group(1) : null;
                String header = ex.getRequestHeaders().getFirst("X-Auth-Token");
                if (header != null && store.tokens.containsKey(header)) r.token = header;
                Long uid = r.token == null ? null : store.tokens.get(r.token);
                r.user = uid == null ? null : store.users.get(uid);
                String before = r.token;
                data = h.run(r);
                if (r.token != null && !r.token.equals(before)) {
                    ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + r.token + "; Path=/");
                }
            }
            body = data instanceof String ? (String) data
                    : NewsServer.absolute(GSON.toJsonTree(data == null ? new JsonObject() : data), r.host).toString();
        } catch (NewsServer.ApiError e) {
            status = httpStatus(e.code);
            body = jsonObject("code", status, "message", e.getMessage()).toString();
        }
        NewsServer.log("(old) " + ex.getRequestMethod() + " " + path + " -> " + status
                + (r.user == null ? "" : " (user " + num(r.user, "id") + ")"));
        NewsServer.send(ex, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** The program's error codes as the HTTP statuses the old screens tell apart. */
    private static int httpStatus(int code) {
        switch (code) {
            case NewsServer.BAD_SMS_CODE:
            case NewsServer.BANNED_WORD:
            case NewsServer.BAD_REQUEST:
                return UNPROCESSABLE;
            case NewsServer.NO_SUCH_MOBILE:
                return NOT_FOUND;
            case NewsServer.MOBILE_TAKEN:
                return CONFLICT;
            case NewsServer.WRONG_PASSWORD:
                return NewsServer.FORBIDDEN;
            default:
                return code >= 400 && code < 600 ? code : UNPROCESSABLE;
        }
    }

    // ---------------------------------------------------------------- shared by the old paths

    /** The caller, or 401. */
    static JsonObject me(NewsServer.Req r) {
        if (r.user == null) throw new NewsServer.ApiError(UNAUTHORIZED, "请先登录");
        return r.user;
    }

    /** Starts a session for u: a token of the same table as the program's, sent back as the cookie. */
    JsonObject session(JsonObject u, NewsServer.Req r) {
        r.token = String.format("%032x", new java.math.BigInteger(128, RANDOM));
        store.tokens.put(r.token, num(u, "id"));
        r.user = u;
        return user(u, r);
    }

    static void setPassword(JsonObject u, String password) {
        String salt = Long.toHexString(RANDOM.nextLong());
        u.addProperty("salt", salt);
        u.addProperty("pass", Store.hash(salt, password));
    }

    static boolean passwordIs(JsonObject u, String password) {
        return u != null && password != null && str(u, "pass") != null && Store.hash(str(u, "salt"), password).equals(str(u, "pass"));
    }

    /** A body field (JSON body first, then query or form). */
    static String field(NewsServer.Req r, String k) {
        if (r.json != null && r.json.has(k) && !r.json.get(k).isJsonNull()) {
            JsonElement e = r.json.get(k);
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return r.param(k);
    }

    static String need(NewsServer.Req r, String k, String message) {
        String v = field(r, k);
        if (v == null || v.trim().isEmpty()) throw new NewsServer.ApiError(UNPROCESSABLE, message);
        return v;
    }

    JsonObject userById(String id) {
        JsonObject u = id != null && id.matches("\\d+") ? store.users.get(Long.parseLong(id)) : null;
        if (u == null) throw new NewsServer.ApiError(NOT_FOUND, "用户不存在");
        return u;
    }

    /** A user as the old UserEntity: String id, nick, icon and the counters the old screens show. */
    JsonObject user(JsonObject u, NewsServer.Req r) {
        long id = num(u, "id");
        int news = 0;
        for (JsonObject n : store.news.values()) if (num(n, "owner") == id && num(n, "stat") == 1) news++;
        int comments = 0;
        for (JsonObject c : store.comments.values()) if (num(c, "publisher_id") == id && num(c, "attitude") == 0) comments++;
        return jsonObject("id", String.valueOf(id), "nick", str(u, "name"), "icon", str(u, "photo"), "signature", str(u, "signature"),
                "cover", str(u, "cover"), "mobile", id == r.uid() ? str(u, "mobile") : null, "level", OldAccountApi.level(u),
                "point", num(u, "point"), "source", num(u, "type"), "vip", num(u, "vip"),
                "subStatus", store.follows("u", r.uid(), id) ? 1 : 0, "newsNum", news, "cmtNum", comments,
                "fansNum", store.count("u:", ":" + id), "subscribeNum", store.count("u:" + id + ":", null) + store.count("s:" + id + ":", null));
    }

    /** Who shows as a news item's author: its poster, or the editors for the back office's news. */
    JsonObject author(JsonObject n, NewsServer.Req r) {
        JsonObject u = num(n, "owner") > 0 ? store.users.get(num(n, "owner")) : null;
        return user(u == null ? store.editor : u, r);
    }

    /**
     * A news item of the store as the old NewsEntity: String id, mainTitle, txt, ct, user, previewImg,
     * resource, geo, the counters and the caller's like, status 0 waiting / 1 rejected / 2 passed.
     */
    JsonObject news(JsonObject n, NewsServer.Req r) {
        long id = num(n, "id");
        JsonObject ugc = n.has("ugc") ? n.getAsJsonObject("ugc") : null;
        JsonArray resource = new JsonArray(), previews = new JsonArray();
        StringBuilder txt = new StringBuilder();
        if (ugc != null && ugc.has("paragraph")) {
            for (JsonElement e : ugc.getAsJsonArray("paragraph")) {
                JsonObject p = e.getAsJsonObject();
                if (num(p, "type") == 1) {
                    resource.add(jsonObject("id", String.valueOf(num(p, "img_id")), "type", 0, "url", str(p, "img_url"),
                            "img", str(p, "img_url"), "desc", str(p, "img_des")));
                } else if (str(p, "text") != null) {
                    txt.append(txt.length() > 0 ? "\n" : "").append(str(p, "text"));
                }
            }
        } else {
            if (n.has("inner_resrc")) {
                for (JsonElement e : n.getAsJsonObject("inner_resrc").getAsJsonArray("image")) {
                    JsonObject i = e.getAsJsonObject();
                    resource.add(jsonObject("id", String.valueOf(num(i, "res_id")), "type", 0, "url", str(i, "url"), "img", str(i, "url")));
                }
            }
            String text = str(n, "content") != null ? str(n, "content") : str(n, "describ");
            if (text != null) txt.append(text.replaceAll("\\{\\{\\{?[A-Z_0-9]+}}}?", "").replaceAll("<[^>]*>", " ").trim());
        }
        if (n.has("img_url_list")) {
            for (JsonElement e : n.getAsJsonArray("img_url_list")) previews.add(jsonObject("url", e.getAsString()));
        }
        if (previews.size() == 0 && str(n, "img_url") != null) previews.add(jsonObject("url", str(n, "img_url")));
        long[] attitudes = new long[3];
        int cmts = 0;
        long mine = 0;
        for (JsonObject c : server.comments(4, id)) {
            attitudes[(int) Math.min(2, num(c, "attitude"))]++;
            if (num(c, "publisher_id") == r.uid() && num(c, "attitude") > 0) mine = num(c, "attitude");
            if (str(c, "content") != null && !str(c, "content").isEmpty()) cmts++;
        }
        int likes = 0;
        for (String m : store.marks) if (m.startsWith("like:") && m.endsWith(":" + id)) likes++;
        long stat = num(n, "stat");
        JsonObject v = jsonObject("id", String.valueOf(id), "mainTitle", str(n, "title"), "listTitle", str(n, "title"),
                "subTitle", str(n, "describ"), "txt", txt.toString(), "content", str(n, "content"), "ct", num(n, "created"),
                "et", num(n, "created"), "weight", num(n, "weight"), "like", store.marks.contains("like:" + r.uid() + ":" + id) ? 1 : 0,
                "likeCount", likes, "cmtCount", cmts, "attitude", mine, "upCount", attitudes[1], "downCount", attitudes[2],
                "anonymous", num(n, "anonymous"), "status", stat == 1 ? 2 : stat == 2 ? 1 : 0, "audit", stat == 1 ? 1 : 0,
                "official", num(n, "owner") > 0 ? 0 : 1, "source", num(n, "owner") > 0 ? 1 : 0, "tp", 1,
                "type", num(n, "style_type") == 4 || n.has("groups") ? 1 : n.has("live_id") ? 3 : 0,
                "hasVideo", n.has("video_url") ? 1 : 0, "view", num(n, "read_num"), "url", "/share/" + id,
                "shareImg", str(n, "img_url"), "shareTxt", str(n, "title"), "user", author(n, r),
                "previewImg", previews, "resource", resource);
        if (str(n, "img_url") != null) {
            v.add("topImg", jsonObject("url", str(n, "img_url")));
            v.add("headImg", jsonObject("url", str(n, "img_url")));
            v.addProperty("hasHeadImg", 1);
        }
        if (n.has("groups")) {
            JsonArray blocks = new JsonArray();
            for (JsonElement e : n.getAsJsonArray("groups")) {
                JsonArray items = new JsonArray();
                for (JsonElement i : e.getAsJsonObject().getAsJsonArray("items")) {
                    JsonObject item = store.news.get(i.getAsLong());
                    if (item != null && num(item, "stat") == 1) items.add(news(item, r));
                }
                blocks.add(jsonObject("title", str(e.getAsJsonObject(), "title"), "news", items));
            }
            v.add("topicBlocks", blocks);
        }
        JsonObject g = n.has("geo_info") && n.get("geo_info").isJsonObject() ? n.getAsJsonObject("geo_info") : null;
        if (g != null && g.has("lonlat")) {
            JsonObject ll = g.getAsJsonObject("lonlat");
            double lon = Double.parseDouble(str(ll, "lon")), lat = Double.parseDouble(str(ll, "lat"));
            String city = g.has("lvl4_addr") && g.getAsJsonObject("lvl4_addr").has("city")
                    ? str(g.getAsJsonObject("lvl4_addr").getAsJsonObject("city"), "name") : str(g, "address");
            v.add("geo", jsonObject("name", str(g, "name") != null ? str(g, "name") : str(g, "address"), "address", str(g, "address"),
                    "city", jsonObject("name", city, "longitude", lon, "latitude", lat), "coordinates", jsonObject("longitude", lon, "latitude", lat)));
        }
        return v;
    }

    /**
     * One page of an old news list: newest (and heaviest) first, after since and up to until (times
     * in ms), below a given weight, at most count items.
     */
    JsonArray newsList(List<JsonObject> list, NewsServer.Req r) {
        long since = r.longParam("since", 0), until = r.longParam("until", 0), weight = r.longParam("weight", -1);
        List<JsonObject> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparingLong((JsonObject n) -> num(n, "weight")).thenComparingLong(n -> num(n, "created")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject n : sorted) {
            if (out.size() >= r.intParam("count", 20)) break;
            long ct = num(n, "created"), w = num(n, "weight");
            if (ct <= since || (until > 0 && ct > until && (weight < 0 || w >= weight)) || (weight >= 0 && w > weight)) continue;
            out.add(news(n, r));
        }
        return out;
    }

    /** An uploaded image named by its id (or a URL of this server's files) as the path the store keeps. */
    String fileUrl(String val) {
        if (val == null) return null;
        for (String name : store.files.keySet()) if (name.startsWith(val + ".")) return "/files/" + name;
        int i = val.indexOf("/files/");
        return i >= 0 ? val.substring(i) : val;
    }

    static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }
}
