package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import static stubs.server.NewsServer.o;
import static stubs.server.Store.num;
import static stubs.server.Store.str;

/**
 * The older app versions' API on the news server stand-in: host www.newsapp.example, paths /api/...
 * (net/TheStudioLoading), answered from the same Store as the program's API, so that a user or a
 * news item made through one is seen by the other. Its wire shape is the one the old screens parse:
 * the body is the JSON of the entity itself, ids are strings, and an error is an HTTP status
 * (422 a wrong or missing SMS code, 404 no such user or item, 401 not logged in). The session is a
 * cookie that login and register set and the old HTTP client (Ion) keeps.
 * Other files add paths with {@link #get}/{@link #post}/{@link #delete}, registered in {@link #routes()}.
 */
final class OldApi {
    static final String HOST = "www.newsapp.example";
    static final int UNAUTHORIZED = 401, NOT_FOUND = 404, CONFLICT = 409, UNPROCESSABLE = 422;
    private static final String COOKIE = "sid";
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    final Store store;
    private final Map<String, NewsServer.Handler> routes = new HashMap<>();

    OldApi(Store store) {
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
        OldNearApi.routes(this);
    }

    /** Answers one request whose query, form and JSON body the server has already read into r. */
    void handle(HttpExchange ex, NewsServer.Req r, String path) throws Exception {
        StringBuilder key = new StringBuilder(ex.getRequestMethod()).append(' ');
        for (String seg : path.substring(5).split("/")) {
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
                Long uid = r.token == null ? null : store.tokens.get(r.token);
                r.user = uid == null ? null : store.users.get(uid);
                String before = r.token;
                data = h.run(r);
                if (r.token != null && !r.token.equals(before)) {
                    ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + r.token + "; Path=/");
                }
            }
            body = NewsServer.absolute(GSON.toJsonTree(data == null ? new JsonObject() : data), r.host).toString();
        } catch (NewsServer.ApiError e) {
            status = httpStatus(e.code);
            body = o("code", status, "message", e.getMessage()).toString();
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
        return r.s(k);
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
        for (JsonObject c : store.comments.values()) if (num(c, "publisher_id") == id) comments++;
        return o("id", String.valueOf(id), "nick", str(u, "name"), "icon", str(u, "photo"), "signature", str(u, "signature"),
                "cover", str(u, "cover"), "mobile", id == r.uid() ? str(u, "mobile") : null, "level", OldAccountApi.level(u),
                "point", num(u, "point"), "source", num(u, "type"), "vip", num(u, "vip"),
                "subStatus", store.follows("u", r.uid(), id) ? 1 : 0, "newsNum", news, "cmtNum", comments,
                "fansNum", store.count("u:", ":" + id), "subscribeNum", store.count("u:" + id + ":", null) + store.count("s:" + id + ":", null));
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
