package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static stubs.server.Store.num;
import static stubs.server.Store.str;

/**
 * Stand-in for the news server the app talks to (the real one can't be had). One JDK HttpServer on
 * 127.0.0.1 serves the new-generation API under /api/ (base URLs of ApiConstants and the upload
 * hosts of UploadFileTask, pointed here by stubs/hosts), files it stores under /files/ and share
 * pages under /share/. Answers are the envelope {code, message, data}, code 0 = success; data is
 * computed from the in-memory Store. SMS codes are printed to the log, the only place to read them.
 * It also stands in for the video cloud the app uploads to with the Qiniu SDK: upload tokens from
 * ugc/uptoken, the zone query the SDK makes at https://uc.qbox.me (127.0.0.1:443, its certificate in
 * stubserver/uc.p12, which the JVM is told to trust) and the form upload to POST / on this server.
 */
public class NewsServer implements Closeable {

    static final int BAD_REQUEST = 400, NEED_LOGIN = 401, FORBIDDEN = 403, NOT_FOUND = 404;
    static final int WRONG_PASSWORD = 1001, BAD_SMS_CODE = 1002, MOBILE_TAKEN = 1003, NO_SUCH_MOBILE = 1004,
            BANNED_WORD = 1005;
    private static final Gson GSON = new Gson();
    /** News a topic page shows of each group; the group list has the rest. */
    private static final int GROUP_PREVIEW = 4;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The video cloud account and bucket the upload tokens name. */
    private static final String CLOUD_ACCESS_KEY = "stubserver", CLOUD_BUCKET = "thestudio";
    private static final String[] LIST_KEYS = {"id", "style_type", "img_url", "title", "read_num", "attitude_num",
            "publish_time", "img_url_list", "live_state", "watch_number", "click_url", "tags", "duration",
            "video_url", "live_id", "subject_id", "video_module_type", "video_resource_type", "tv_program_id",
            "live_stream_type", "item_list", "interaction_id", "option_list", "bg_color", "describ"};
    static volatile String lastSmsCode;

    private final HttpServer http;
    private final HttpsServer uc;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final OldApi oldApi;

    interface Handler {
        Object run(Req r) throws Exception;
    }

    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: query, form and multipart fields in params, a JSON body, files, path ids, caller. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final List<Object[]> files = new ArrayList<>(); // {field name, file name, bytes}
        final List<Long> ids = new ArrayList<>();
        JsonObject json;
        byte[] body;
        JsonObject user;
        String token;
        String host;

        String param(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        long longParam(String name, long def) {
            try {
                return param(name) == null ? def : Long.parseLong(param(name).trim());
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_REQUEST, "参数错误：" + name);
            }
        }

        int intParam(String name, int def) {
            return (int) longParam(name, def);
        }

        String need(String k, String message) {
            if (param(k) == null) throw new ApiError(BAD_REQUEST, message);
            return param(k);
        }

        JsonObject login() {
            if (user == null) throw new ApiError(NEED_LOGIN, token == null ? "请先登录" : "登录已失效，请重新登录");
            return user;
        }

        long uid() {
            return user == null ? -1 : num(user, "id");
        }
    }

    private NewsServer(int port) throws IOException {
        store = new Store();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "news-server");
            t.setDaemon(true);
            return t;
        }));
        routes();
        oldApi = new OldApi(this, store);
        http.start();
        uc = startZoneQuery();
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) with a fresh store from the seed. */
    public static NewsServer start(int port) throws IOException {
        return new NewsServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last SMS code any server issued (what a user would read off their phone). */
    public static String lastSmsCode() {
        return lastSmsCode;
    }

    /** The last feedback this server received, as the JSON record it keeps (null if none). */
    public String lastFeedback() {
        synchronized (store) {
            return store.feedback.isEmpty() ? null : store.feedback.get(store.feedback.size() - 1).toString();
        }
    }

    /** The back office files a text news item under a home column, published now; returns its id. */
    public long publishToColumn(long column, String title) {
        synchronized (store) {
            long id = store.nextId(), now = System.currentTimeMillis();
            JsonArray columns = new JsonArray();
            columns.add(column);
            JsonObject n = jsonObject("id", id, "style_type", 11, "title", title, "created", now, "stat", 1, "owner", 0,
                    "publish_time", Store.date(now, "yyyy-MM-dd HH:mm"));
            n.add("category_ids", columns);
            store.news.put(id, n);
            return id;
        }
    }

    @Override
    public void close() {
        http.stop(0);
        if (uc != null) {
            uc.stop(0);
            ((java.util.concurrent.ExecutorService) uc.getExecutor()).shutdownNow();
        }
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        NewsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
        System.out.println("news server stand-in on 127.0.0.1:" + server.port());
    }

    /** The back office releases an app version: its APK is kept under /files/ and app/init offers it. */
    public void releaseVersion(String name, int updateType, String apkName, byte[] apk) {
        synchronized (store) {
            store.putFile(apkName, apk);
            store.config.add("version", jsonObject("name", name, "platform_type", 1,
                    "update_type", updateType, "describ", "新版本 " + name, "download_url", "/files/" + apkName));
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "127.0.0.1:" + port() : host;
            if (path.startsWith("/files/")) {
                byte[] data;
                String type;
                synchronized (store) {
                    data = store.files.get(path.substring(7));
                    type = store.fileTypes.get(path.substring(7));
                }
                log(ex.getRequestMethod() + " " + path + " -> " + (data == null ? 404 : 200));
                send(ex, data == null ? 404 : 200, data == null ? "text/plain" : type,
                        data == null ? "not found".getBytes(StandardCharsets.UTF_8) : data);
                return;
            }
            if (path.startsWith("/share/")) {
                String html;
                synchronized (store) {
                    html = sharePage(path.substring(7));
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "not found" : html).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req();
            r.host = host;
            parseQuery(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = Store.readAll(ex.getRequestBody());
            r.body = body;
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), r.params);
            } else if (ct.startsWith("multipart/form-data")) {
                parseMultipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
            } else if (body.length > 0 && ct.contains("json")) {
                r.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            if (path.equals("/") && ex.getRequestMethod().equals("POST") && r.param("token") != null) {
                byte[] answer;
                int status;
                synchronized (store) {
                    JsonObject upload = cloudUpload(r);
                    status = upload.has("error") ? 401 : 200;
                    answer = upload.toString().getBytes(StandardCharsets.UTF_8);
                }
                log("POST / (video cloud upload " + r.param("key") + ") -> " + status);
                ex.getResponseHeaders().set("X-Reqid", Long.toHexString(RANDOM.nextLong()));
                send(ex, status, "application/json", answer);
                return;
            }
            if (path.startsWith("/api/") && host.startsWith(OldApi.HOST) || path.endsWith("/pub/up")) {
                oldApi.handle(ex, r, path);
                return;
            }
            StringBuilder key = new StringBuilder(ex.getRequestMethod()).append(' ');
            String rest = path.startsWith("/api/") ? path.substring(5) : path;
            for (String seg : rest.split("/")) {
                if (seg.isEmpty()) continue;
                if (seg.matches("\\d+")) {
                    r.ids.add(Long.parseLong(seg));
                    seg = "{id}";
                }
                key.append(seg).append('/');
            }
            Handler h = path.startsWith("/api/") ? routes.get(key.substring(0, key.length() - 1)) : null;
            JsonObject env = new JsonObject();
            int status = 200;
            try {
                if (h == null) {
                    status = 404;
                    throw new ApiError(NOT_FOUND, "未知接口");
                }
                Object data;
                synchronized (store) {
                    r.token = ex.getRequestHeaders().getFirst("X-Auth-Token");
                    Long uid = r.token == null ? null : store.tokens.get(r.token);
                    r.user = uid == null ? null : store.users.get(uid);
                    data = h.run(r);
                }
                env.addProperty("code", 0);
                env.addProperty("message", "ok");
                env.add("data", absolute(GSON.toJsonTree(data), host));
            } catch (ApiError e) {
                env.addProperty("code", e.code);
                env.addProperty("message", e.getMessage());
            }
            log(ex.getRequestMethod() + " " + path + " -> " + env.get("code") + " " + env.get("message").getAsString()
                    + (r.user == null ? "" : " (user " + num(r.user, "id") + ")"));
            send(ex, status, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject env = new JsonObject();
            env.addProperty("code", 500);
            env.addProperty("message", "服务器错误：" + e);
            send(ex, 500, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static void log(String line) {
        System.out.println("[news-server] " + line);
    }

    private static void parseQuery(String q, Map<String, String> into) throws IOException {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] b, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= b.length || (b[start] == '-' && b[start + 1] == '-')) break;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headEnd < 0 ? -1 : indexOf(b, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, headEnd + 4, next - 2);
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (fileName != null) r.files.add(new Object[]{name, fileName, content});
            else if (name != null) r.params.put(name, new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String head, String name) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Paths the store keeps ("/files/x", "/share/x") become URLs on the host the caller used. */
    static JsonElement absolute(JsonElement e, String host) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(absolute(en.getValue(), host));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i), host));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/files/") || s.startsWith("/share/")) return new JsonPrimitive("http://" + host + s);
        }
        return e;
    }

    /** A URL the client sends back for a file this server stores is kept as the server's own path. */
    private String local(String url) {
        if (url == null) return null;
        int i = url.indexOf("/files/");
        return i >= 0 && store.files.containsKey(url.substring(i + 7)) ? url.substring(i) : url;
    }

    // ---------------------------------------------------------------- routes

    private void get(String path, Handler h) {
        routes.put("GET " + path, h);
    }

    private void post(String path, Handler h) {
        routes.put("POST " + path, h);
    }

    private void routes() {
        get("app/init", this::init);
        // users and accounts
        post("user/sms_code/register", r -> sms("register", mobile(r, false)));
        post("user/sms_code/reset_pass", r -> sms("reset_pass", mobile(r, true)));
        post("user/sms_code/mobile_new", r -> {
            r.login();
            return sms("mobile_new", mobile(r, false));
        });
        post("user/sms_code/mobile_origin", r -> sms("mobile_origin", origin(r)));
        post("user/sms_code/verify_origin", r -> {
            checkSms("mobile_origin", origin(r), r.param("sms_code"));
            r.user.addProperty("origin_ok", System.currentTimeMillis() + 600000L);
            return "验证成功";
        });
        post("user/register", this::register);
        post("user/login", this::login);
        post("user/modify_mobile", this::modifyMobile);
        post("user/change_password", this::changePassword);
        post("user/reset_password", this::resetPassword);
        post("user/update_profile", this::updateProfile);
        get("user/profile", r -> profile(r.login(), r, false));
        get("user/profile/{id}", r -> profile(user(r.ids.get(0)), r, true));
        get("user/profile/published", r -> page(published(r.uid()), r, "items", n -> newsItem(n, r), 10));
        get("user/msg", this::userMessages);
        get("msg/sys", this::sysMessages);
        post("msg/sys/send", this::sendSysMessage);
        post("feedback/send", this::feedback);
        post("resource/upload_image", this::uploadImage);
        // news
        get("news", this::columnNews);
        get("news/detail", r -> detail(news(r.longParam("news_id", 0), r), r));
        get("news/detail_ext", this::detailExt);
        get("news/subject", this::subject);
        get("recommend/list", this::recommend);
        post("interact/submit_vote", this::vote);
        post("view/inc_view_counter", this::viewCounter);
        get("search/hot", this::hotKeywords);
        get("search/result", this::search);
        // user posts
        post("ugc/publish", r -> publish(r, null));
        post("ugc/update/{id}", r -> publish(r, own(r)));
        get("ugc/detail/{id}", r -> own(r).get("ugc"));
        post("ugc/delete/{id}", this::deleteUgc);
        get("ugc/me/list", this::myUgc);
        get("ugc/uptoken", this::upToken);
        // comments
        get("comment/list", r -> page(comments(r.intParam("type", 0), r.longParam("id", 0)), r, "comment_list", this::commentView, 20));
        post("comment/add", this::addComment);
        post("comment/up", this::laudComment);
        post("comment/report", this::reportComment);
        get("comment/received", this::receivedComments);
        get("comment/barrage", r -> page(comments(r.intParam("type", 0), r.longParam("id", 0)), r, "comment_list", this::barrage, 50));
        // follows
        get("follow/u/following", r -> page(follows("u:" + r.login().get("id") + ":", null), r, "items", k -> userView(user(last(k)), r), 20));
        get("follow/u/followed", r -> page(follows("u:", ":" + r.login().get("id")), r, "items", k -> userView(user(middle(k)), r), 20));
        get("follow/u/{id}/following", r -> page(follows("u:" + user(r.ids.get(0)).get("id") + ":", null), r, "items", k -> userView(user(last(k)), r), 20));
        get("follow/u/{id}/followed", r -> page(follows("u:", ":" + user(r.ids.get(0)).get("id")), r, "items", k -> userView(user(middle(k)), r), 20));
        get("follow/u/star/following", r -> page(follows("s:" + r.login().get("id") + ":", null), r, "items", k -> followStar(star(last(k)), r), 20));
        get("follow/u/{id}/star/following", r -> page(follows("s:" + user(r.ids.get(0)).get("id") + ":", null), r, "items", k -> followStar(star(last(k)), r), 20));
        get("follow/s/{id}/followed", r -> page(follows("s:", ":" + star(r.ids.get(0)).get("id")), r, "items", k -> userView(user(middle(k)), r), 20));
        post("follow/u/add", r -> follow("u", r, true));
        post("follow/u/remove", r -> follow("u", r, false));
        post("follow/u/star/add", r -> follow("s", r, true));
        post("follow/u/star/remove", r -> follow("s", r, false));
        // stars
        get("star/index", this::starHome);
        get("star/change", r -> page(new ArrayList<>(store.stars.values()), r, "items", s -> starView(s, r), 4));
        get("star/{id}", this::starInfo);
        get("star/trace/{id}", this::starTrace);
        get("search/star", r -> page(matchingStars(r.need("keyword", "请输入关键词")), r, "star", s -> starView(s, r), 20));
        // live, tv, video on demand
        get("live", r -> liveView(live(r.longParam("live_id", 0)), r));
        get("live/subscribe", this::subscribeLive);
        get("live/programs", this::programs);
        get("tv", this::tvHome);
        get("tv/past", this::pastPrograms);
        get("vod/detail", r -> detail(news(r.longParam("id", 0), r), r));
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject jsonObject(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) object.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return object;
    }

    /**
     * One page of a list, newest first. The cursor (list_service_cursor / lsc, in seconds) is the
     * time of the first page: later pages sent with it leave out what was added since.
     */
    private static <T> JsonObject page(List<T> all, Req r, String key, Function<T, JsonElement> view, int defSize) {
        int index = Math.max(1, r.intParam("page_index", 1));
        int size = r.intParam("page_size", defSize) > 0 ? r.intParam("page_size", defSize) : defSize;
        long cursor = r.longParam("lsc", 0) > 0 ? r.longParam("lsc", 0) : System.currentTimeMillis() / 1000;
        List<T> items = new ArrayList<>();
        for (T t : all) {
            if (!(t instanceof JsonObject) || num((JsonObject) t, "created") / 1000 <= cursor) items.add(t);
        }
        int from = Math.min(items.size(), (index - 1) * size), to = Math.min(items.size(), from + size);
        JsonArray out = new JsonArray();
        for (T t : items.subList(from, to)) out.add(view.apply(t));
        JsonObject page = jsonObject("page", index, "page_size", size, "total_page", Math.max(1, (items.size() + size - 1) / size),
                "more", to < items.size() ? 1 : 0, "list_service_cursor", cursor, "lsc", cursor, "ext", jsonObject("nextCursor", cursor));
        page.add(key, out);
        return page;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort(Comparator.comparingLong((JsonObject n) -> num(n, "created")).reversed());
        return list;
    }

    private static List<JsonObject> filter(Iterable<JsonObject> all, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all) if (p.test(o)) out.add(o);
        return newestFirst(out);
    }

    private static boolean contains(JsonObject o, String arrayKey, long value) {
        if (!o.has(arrayKey)) return false;
        for (JsonElement e : o.getAsJsonArray(arrayKey)) if (e.getAsLong() == value) return true;
        return false;
    }

    private static long last(String key) {
        return Long.parseLong(key.substring(key.lastIndexOf(':') + 1));
    }

    private static long middle(String key) {
        String[] p = key.split(":");
        return Long.parseLong(p[1]);
    }

    private List<String> follows(String prefix, String suffix) {
        List<String> keys = new ArrayList<>();
        for (String k : store.follows.keySet()) if (k.startsWith(prefix) && (suffix == null || k.endsWith(suffix))) keys.add(0, k);
        return keys;
    }

    String bannedWord(String... texts) {
        for (JsonElement w : store.config.getAsJsonArray("banned_words")) {
            for (String t : texts) if (t != null && t.contains(w.getAsString())) return w.getAsString();
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private JsonObject user(long id) {
        JsonObject u = store.users.get(id);
        if (u == null) throw new ApiError(NOT_FOUND, "用户不存在");
        return u;
    }

    private JsonObject star(long id) {
        JsonObject s = store.stars.get(id);
        if (s == null) throw new ApiError(NOT_FOUND, "明星不存在");
        return s;
    }

    private JsonObject live(long id) {
        JsonObject l = store.lives.get(id);
        if (l == null) throw new ApiError(NOT_FOUND, "直播不存在");
        return l;
    }

    /** A news item anyone may read: published, or the caller's own. */
    private JsonObject news(long id, Req r) {
        JsonObject n = store.news.get(id);
        if (n == null || (num(n, "stat") != 1 && num(n, "owner") != r.uid())) throw new ApiError(NOT_FOUND, "新闻不存在");
        return n;
    }

    /** The caller's own post named by the path id. */
    JsonObject own(Req r) {
        JsonObject n = store.news.get(r.ids.get(0));
        if (n == null || !n.has("ugc")) throw new ApiError(NOT_FOUND, "内容不存在");
        if (num(n, "owner") != num(r.login(), "id")) throw new ApiError(FORBIDDEN, "无权操作");
        return n;
    }

    // ---------------------------------------------------------------- views

    private JsonObject userView(JsonObject u, Req r) {
        return jsonObject("id", num(u, "id"), "photo", str(u, "photo"), "name", str(u, "name"), "mobile", str(u, "mobile"),
                "gender", num(u, "gender"), "birthday", str(u, "birthday"), "signature", str(u, "signature"),
                "type", num(u, "type"), "following", store.follows("u", r.uid(), num(u, "id")));
    }

    /** Who a news item shows as its publisher: its poster, or the editors for seeded news. */
    private JsonObject publisher(JsonObject n) {
        JsonObject u = num(n, "owner") > 0 ? store.users.get(num(n, "owner")) : null;
        if (u == null || num(n, "anonymous") == 1) u = num(n, "owner") > 0 ? jsonObject("id", 0, "name", "匿名用户") : store.editor;
        return jsonObject("user_id", num(u, "id"), "user_name", str(u, "name"), "url", str(u, "photo"));
    }

    private JsonObject newsItem(JsonObject n, Req r) {
        JsonObject item = new JsonObject();
        for (String k : LIST_KEYS) if (n.has(k)) item.add(k, n.get(k).deepCopy());
        JsonObject p = publisher(n);
        item.add("publisher_id", p.get("user_id"));
        item.add("publisher_name", p.get("user_name"));
        if (p.has("url")) item.add("publisher_icon", p.get("url"));
        item.addProperty("attitude_num", comments(4, num(n, "id")).size());
        item.add("share_info", share(n));
        if (num(n, "style_type") == 4) item.addProperty("subject_id", num(n, "id"));
        if (n.has("live_id") && store.lives.containsKey(num(n, "live_id"))) {
            JsonObject l = store.lives.get(num(n, "live_id"));
            item.addProperty("live_state", liveState(l));
            item.addProperty("watch_number", num(l, "watch_number"));
        }
        if (n.has("interaction_id") && store.marks.contains("vote:" + r.uid() + ":" + num(n, "interaction_id"))) {
            item.add("result", voteResult(num(n, "interaction_id")).getAsJsonArray("result").get(0));
        }
        return item;
    }

    private static JsonObject share(JsonObject n) {
        return jsonObject("shareUrl", "/share/" + num(n, "id"), "shareTitle", str(n, "title"), "shareImg", str(n, "img_url"),
                "shareContent", n.has("describ") ? str(n, "describ") : str(n, "title"));
    }

    /** news/detail and vod/detail: the fields HtmlEntity reads together with those of VodVideoEntity. */
    private JsonObject detail(JsonObject n, Req r) {
        long id = num(n, "id");
        JsonObject d = newsItem(n, r);
        for (String k : new String[]{"exclusive", "content_type", "content", "geo_info", "inline_conf", "inner_resrc",
                "interact_info", "describ", "tv_category_id"}) {
            if (n.has(k)) d.add(k, n.get(k).deepCopy());
        }
        if (!d.has("inner_resrc")) d.add("inner_resrc", jsonObject("image", new JsonArray(), "audio", new JsonArray(), "video", new JsonArray()));
        if (!d.has("inline_conf")) d.add("inline_conf", jsonObject("news", new JsonArray(), "interacts", new JsonArray()));
        JsonObject p = publisher(n);
        d.add("publisher", p);
        d.add("publish_name", p.get("user_name"));
        if (p.has("url")) d.add("publish_icon", p.get("url"));
        d.addProperty("view_num", num(n, "read_num"));
        d.addProperty("category_id", n.has("category_ids") ? n.getAsJsonArray("category_ids").get(0).getAsLong() : 0);
        d.addProperty("comment_type", 4);
        JsonArray refStars = new JsonArray();
        if (n.has("star_ids")) {
            for (JsonElement s : n.getAsJsonArray("star_ids")) {
                JsonObject star = store.stars.get(s.getAsLong());
                if (star != null) refStars.add(jsonObject("id", num(star, "id"), "name", str(star, "cnName"), "icon_url", str(star, "pic")));
            }
        }
        d.add("ref_stars", refStars);
        JsonArray refNews = new JsonArray(), refVideo = new JsonArray(), videos = new JsonArray();
        for (JsonObject other : published(-1)) {
            if (num(other, "id") == id) continue;
            boolean video = other.has("video_url");
            boolean related = n.has("category_ids") && other.has("category_ids")
                    && contains(other, "category_ids", n.getAsJsonArray("category_ids").get(0).getAsLong());
            if (video && refVideo.size() < 3) {
                refVideo.add(jsonObject("id", num(other, "id"), "title", str(other, "title"), "url", str(other, "img_url"),
                        "type", num(other, "video_resource_type")));
            } else if (!video && related && num(other, "style_type") != 8 && refNews.size() < 3) {
                refNews.add(jsonObject("id", num(other, "id"), "title", str(other, "title")));
            }
        }
        if (n.has("video_url")) {
            videos.add(jsonObject("id", id, "title", str(n, "title"), "poster", str(n, "img_url"), "url", str(n, "video_url")));
        }
        d.add("ref_news", refNews);
        d.add("ref_video", refVideo);
        d.add("video_infos", videos);
        d.add("past_programs", n.has("tv_category_id") ? pastList(num(n, "tv_category_id"), id) : new JsonArray());
        List<JsonObject> list = comments(4, id);
        JsonArray top = new JsonArray();
        List<JsonObject> hot = new ArrayList<>(list);
        hot.sort(Comparator.comparingLong((JsonObject c) -> num(c, "hot")).reversed());
        for (JsonObject c : hot.subList(0, Math.min(3, hot.size()))) top.add(commentView(c));
        long[] attitudes = attitudes(list);
        d.add("comment_info", jsonObject("yes_counter", attitudes[0], "no_counter", attitudes[1], "total_comment", list.size(), "comment_list", top));
        return d;
    }

    private static long[] attitudes(List<JsonObject> comments) {
        long[] counts = new long[2];
        for (JsonObject c : comments) {
            if (num(c, "attitude") == 1) counts[0]++;
            if (num(c, "attitude") == 2) counts[1]++;
        }
        return counts;
    }

    private JsonElement commentView(JsonObject c) {
        JsonObject u = store.users.get(num(c, "publisher_id"));
        JsonObject v = jsonObject("id", num(c, "id"), "publisher_id", num(c, "publisher_id"), "publisher_name", u == null ? "" : str(u, "name"),
                "publisher_icon", u == null ? null : str(u, "photo"), "publish_time", Store.date(num(c, "created"), "yyyy-MM-dd HH:mm"),
                "content", str(c, "content"), "hot", num(c, "hot"), "attitude", num(c, "attitude"));
        JsonObject ref = store.comments.get(num(c, "ref_comment_id"));
        if (ref != null) v.add("ref_comment", commentView(ref));
        return v;
    }

    private JsonElement barrage(JsonObject c) {
        JsonObject u = store.users.get(num(c, "publisher_id"));
        return jsonObject("id", num(c, "id"), "publisher_id", num(c, "publisher_id"), "publisher_icon", u == null ? null : str(u, "photo"),
                "content", str(c, "content"), "attitude", num(c, "attitude"));
    }

    private JsonObject starView(JsonObject s, Req r) {
        return jsonObject("id", num(s, "id"), "cnName", str(s, "cnName"), "enName", str(s, "enName"), "describ", str(s, "describ"),
                "type", num(s, "type"), "pic", str(s, "pic"), "followed", store.follows("s", r.uid(), num(s, "id")) ? 1 : 0);
    }

    private JsonObject followStar(JsonObject s, Req r) {
        return jsonObject("id", num(s, "id"), "name", str(s, "cnName"), "pic", str(s, "pic"),
                "following", store.follows("s", r.uid(), num(s, "id")), "follow_num", store.count("s:", ":" + num(s, "id")));
    }

    private JsonObject route(JsonObject trace, JsonObject star) {
        JsonObject t = trace.deepCopy();
        t.addProperty("publishId", num(star, "id"));
        t.addProperty("ipublishNamed", str(star, "cnName"));
        return t;
    }

    /** 1 not started, 2 live, 3 ended: the codes of NewsListItemEntity and ProgramItemEntity. */
    private static int liveState(JsonObject l) {
        long now = System.currentTimeMillis();
        return now < num(l, "live_start_time") ? 1 : now < num(l, "live_end_time") ? 2 : 3;
    }

    // ---------------------------------------------------------------- app and account

    private Object init(Req r) {
        JsonArray categories = new JsonArray();
        for (JsonObject c : store.categories) categories.add(jsonObject("id", num(c, "id"), "name", str(c, "name")));
        String api = "http://" + r.host + "/api/";
        return jsonObject("version", store.config.get("version"), "category_list", categories, "tags", store.config.get("tags"),
                "splash_screen", store.config.get("splash_screen"), "server", jsonObject("apiURL", api, "cdnURL", api),
                "download_page", "/share/app", "video_category_id", store.config.get("video_category_id"),
                "un_read", r.user == null ? 0 : unread(r.uid(), null));
    }

    private String mobile(Req r, boolean mustExist) {
        String mobile = r.need("mobile", "请输入手机号");
        if (!mustExist && store.userByMobile(mobile) != null) throw new ApiError(MOBILE_TAKEN, "该手机号已注册");
        if (mustExist && store.userByMobile(mobile) == null) throw new ApiError(NO_SUCH_MOBILE, "该手机号未注册");
        return mobile;
    }

    private String origin(Req r) {
        String mobile = str(r.login(), "mobile");
        if (mobile == null) throw new ApiError(BAD_REQUEST, "未绑定手机号");
        return mobile;
    }

    private Object sms(String purpose, String mobile) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        store.smsCodes.put(purpose + ":" + mobile, new long[]{Long.parseLong(code), System.currentTimeMillis() + 600000L});
        lastSmsCode = code;
        log("SMS to " + mobile + " (" + purpose + "): code " + code);
        return "验证码已发送";
    }

    private void checkSms(String purpose, String mobile, String code) {
        long[] sent = store.smsCodes.get(purpose + ":" + mobile);
        if (sent == null || sent[1] < System.currentTimeMillis() || code == null || !code.trim().equals(String.valueOf(sent[0]))) {
            throw new ApiError(BAD_SMS_CODE, "验证码错误或已过期");
        }
        store.smsCodes.remove(purpose + ":" + mobile);
    }

    private static void setPassword(JsonObject u, String password) {
        String salt = Long.toHexString(RANDOM.nextLong());
        u.addProperty("salt", salt);
        u.addProperty("pass", Store.hash(salt, password));
    }

    private JsonObject loginResult(JsonObject u, Req r) {
        String token = String.format("%032x", new java.math.BigInteger(128, RANDOM));
        store.tokens.put(token, num(u, "id"));
        r.user = u;
        return jsonObject("token", token, "user", userView(u, r));
    }

    private JsonObject newUser(String name) {
        long id = store.nextId();
        JsonObject u = jsonObject("id", id, "name", name + id, "gender", 0, "type", 0, "created", System.currentTimeMillis());
        store.users.put(id, u);
        message(0, id, "sys", 0, "欢迎加入！有问题可以在这里给我们留言。");
        return u;
    }

    private Object register(Req r) {
        String mobile = mobile(r, false);
        String password = r.need("password", "请输入密码");
        checkSms("register", mobile, r.param("sms_code"));
        JsonObject u = newUser("用户");
        u.addProperty("mobile", mobile);
        setPassword(u, password);
        return loginResult(u, r);
    }

    private Object login(Req r) {
        int type = r.intParam("account_type", 0);
        if (type == 0) {
            JsonObject u = store.userByMobile(r.need("mobile", "请输入手机号"));
            String password = r.need("password", "请输入密码");
            if (u == null || str(u, "pass") == null || !Store.hash(str(u, "salt"), password).equals(str(u, "pass"))) {
                throw new ApiError(WRONG_PASSWORD, "手机号或密码错误");
            }
            return loginResult(u, r);
        }
        String openId = r.need("third_open_id", "第三方账号无效");
        r.need("third_access_token", "第三方授权无效");
        for (JsonObject u : store.users.values()) {
            if (num(u, "type") == type && openId.equals(str(u, "open_id"))) return loginResult(u, r);
        }
        JsonObject u = newUser("用户");
        u.addProperty("type", type);
        u.addProperty("open_id", openId);
        return loginResult(u, r);
    }

    private Object modifyMobile(Req r) {
        JsonObject u = r.login();
        String mobile = mobile(r, false);
        if (str(u, "mobile") != null && num(u, "origin_ok") < System.currentTimeMillis()) {
            throw new ApiError(FORBIDDEN, "请先验证原手机号");
        }
        checkSms("mobile_new", mobile, r.param("sms_code"));
        u.addProperty("mobile", mobile);
        u.remove("origin_ok");
        if (r.param("password") != null) setPassword(u, r.param("password"));
        return jsonObject("token", r.token, "user", userView(u, r));
    }

    private Object changePassword(Req r) {
        JsonObject u = r.login();
        String old = r.need("old_password", "请输入原密码");
        if (str(u, "pass") == null || !Store.hash(str(u, "salt"), old).equals(str(u, "pass"))) {
            throw new ApiError(WRONG_PASSWORD, "原密码错误");
        }
        setPassword(u, r.need("password", "请输入新密码"));
        store.tokens.values().removeIf(id -> id == num(u, "id"));
        return loginResult(u, r);
    }

    private Object resetPassword(Req r) {
        String mobile = mobile(r, true);
        String password = r.need("password", "请输入新密码");
        checkSms("reset_pass", mobile, r.param("sms_code"));
        JsonObject u = store.userByMobile(mobile);
        setPassword(u, password);
        store.tokens.values().removeIf(id -> id == num(u, "id"));
        return "密码已重置";
    }

    private Object updateProfile(Req r) {
        JsonObject u = r.login();
        if (r.param("user_name") != null) u.addProperty("name", r.param("user_name"));
        if (r.param("header_image") != null) u.addProperty("photo", local(r.param("header_image")));
        if (r.param("signature") != null) u.addProperty("signature", r.param("signature"));
        if (r.param("brithday") != null) u.addProperty("birthday", r.param("brithday"));
        if (r.param("gender") != null) u.addProperty("gender", r.intParam("gender", 0));
        return profile(u, r, false);
    }

    List<JsonObject> published(long owner) {
        return filter(store.news.values(), n -> num(n, "stat") == 1 && (owner < 0 || num(n, "owner") == owner));
    }

    private Object profile(JsonObject u, Req r, boolean withNews) {
        long id = num(u, "id");
        JsonObject p = jsonObject("user", userView(u, r), "counters", jsonObject("userFollowing", store.count("u:" + id + ":", null),
                "userFollowed", store.count("u:", ":" + id), "starFollowing", store.count("s:" + id + ":", null),
                "publish", published(id).size()));
        if (id == r.uid()) {
            p.addProperty("unRead", unread(id, null));
            p.addProperty("unReadComment", received(id).stream().filter(c -> !c.has("read")).count());
        }
        if (withNews) p.add("news", page(published(id), r, "items", n -> newsItem(n, r), 10));
        return p;
    }

    // ---------------------------------------------------------------- messages, feedback, files

    JsonObject message(long from, long to, String kind, int type, String content) {
        long id = store.nextId();
        JsonObject m = jsonObject("id", id, "formId", from, "toId", to, "sessionId", "sys_" + (from == 0 ? to : from), "type", type,
                "ct", System.currentTimeMillis(), "contentType", 0, "content", jsonObject("c", content, "msgId", String.valueOf(id)),
                "kind", kind, "created", System.currentTimeMillis());
        store.messages.add(m);
        return m;
    }

    private long unread(long uid, String kind) {
        return store.messages.stream().filter(m -> num(m, "toId") == uid && !m.has("read")
                && (kind == null || kind.equals(str(m, "kind")))).count();
    }

    private static JsonElement msgView(JsonObject m) {
        JsonObject v = m.deepCopy();
        v.remove("kind");
        v.remove("created");
        v.remove("read");
        return v;
    }

    private Object sysMessages(Req r) {
        long uid = num(r.login(), "id");
        List<JsonObject> list = filter(store.messages, m -> "sys".equals(str(m, "kind")) && (num(m, "toId") == uid || num(m, "formId") == uid));
        for (JsonObject m : list) if (num(m, "toId") == uid) m.addProperty("read", true);
        return page(list, r, "items", NewsServer::msgView, 20);
    }

    private Object sendSysMessage(Req r) {
        return msgView(message(num(r.login(), "id"), 0, "sys", 0, r.need("content", "请输入内容")));
    }

    private Object userMessages(Req r) {
        long uid = num(r.login(), "id");
        List<JsonObject> list = filter(store.messages, m -> "note".equals(str(m, "kind")) && num(m, "toId") == uid);
        r.params.put("page_index", r.params.getOrDefault("page", "1"));
        r.params.put("page_size", r.params.getOrDefault("size", "20"));
        JsonObject page = page(list, r, "items", NewsServer::msgView, 20);
        for (JsonObject m : list) m.addProperty("read", true);
        return page.get("items");
    }

    private Object feedback(Req r) {
        String content = r.need("content", "请输入反馈内容");
        store.feedback.add(jsonObject("id", store.nextId(), "user", r.uid(), "type", r.intParam("type", 0), "content", content,
                "image_url", local(r.param("image_url")), "contact", r.param("contact"), "created", System.currentTimeMillis()));
        log("feedback from user " + r.uid() + ": " + content);
        return "感谢您的反馈";
    }

    private Object uploadImage(Req r) throws IOException {
        if (r.files.isEmpty()) throw new ApiError(BAD_REQUEST, "没有收到文件");
        Object[] f = r.files.get(0);
        byte[] data = (byte[]) f[2];
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
        if (img == null) throw new ApiError(BAD_REQUEST, "不是图片文件");
        String fileName = r.param("filename") != null ? r.param("filename") : (String) f[1];
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
        long id = store.nextId();
        String name = id + (ext.matches("\\.(png|jpe?g|gif|webp)") ? ext : ".jpg");
        store.putFile(name, data);
        return jsonObject("id", id, "url", "/files/" + name, "width", img.getWidth(), "height", img.getHeight());
    }

    private String sharePage(String what) {
        if (what.equals("app")) return "<html><body><h1>下载客户端</h1></body></html>";
        JsonObject n = what.matches("\\d+") ? store.news.get(Long.parseLong(what)) : null;
        if (n == null || num(n, "stat") != 1) return null;
        return "<html><head><meta charset=\"utf-8\"><title>" + escape(str(n, "title")) + "</title></head><body><h1>"
                + escape(str(n, "title")) + "</h1>" + (n.has("content") ? str(n, "content").replaceAll("\\{\\{\\{?[A-Z_0-9]+}}}?", "") : "")
                + "</body></html>";
    }

    // ---------------------------------------------------------------- news

    private Object columnNews(Req r) {
        long column = r.longParam("subject_id", 0);
        JsonObject category = null;
        for (JsonObject c : store.categories) if (num(c, "id") == column) category = c;
        if (category == null) throw new ApiError(NOT_FOUND, "栏目不存在");
        JsonObject page = page(filter(store.news.values(), n -> num(n, "stat") == 1 && contains(n, "category_ids", column)),
                r, "news_list", n -> newsItem(n, r), 10);
        if (page.get("page").getAsInt() == 1 && category.has("star_recommend")) {
            JsonArray stars = new JsonArray();
            for (JsonObject s : store.stars.values()) if (!store.follows("s", r.uid(), num(s, "id"))) stars.add(starView(s, r));
            if (stars.size() > 0) page.add("recommend", jsonObject("star_list", stars, "recommend_list", new JsonArray()));
        }
        return page;
    }

    private Object recommend(Req r) {
        List<JsonObject> list = filter(store.news.values(), n -> num(n, "stat") == 1 && num(n, "style_type") != 8);
        list.sort(Comparator.comparingLong((JsonObject n) -> num(n, "read_num") + 10L * comments(4, num(n, "id")).size()).reversed());
        return page(list, r, "news_list", n -> newsItem(n, r), 10);
    }

    private Object subject(Req r) {
        JsonObject topic = news(r.longParam("subject_id", 0), r);
        if (!topic.has("groups")) throw new ApiError(NOT_FOUND, "专题不存在");
        List<JsonObject> groups = new ArrayList<>();
        for (JsonElement g : topic.getAsJsonArray("groups")) groups.add(g.getAsJsonObject());
        Function<JsonObject, List<JsonObject>> items = g -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : g.getAsJsonArray("items")) {
                JsonObject n = store.news.get(id.getAsLong());
                if (n != null && num(n, "stat") == 1) list.add(n);
            }
            return list;
        };
        if (r.param("subject_group_id") != null) {
            for (JsonObject g : groups) {
                if (num(g, "id") == r.longParam("subject_group_id", 0)) return page(items.apply(g), r, "news_list", n -> newsItem(n, r), 10);
            }
            throw new ApiError(NOT_FOUND, "专题栏目不存在");
        }
        JsonObject page = page(groups, r, "news_list", g -> {
            List<JsonObject> list = items.apply(g);
            JsonArray children = new JsonArray();
            for (JsonObject n : list.subList(0, Math.min(GROUP_PREVIEW, list.size()))) {
                JsonObject child = newsItem(n, r);
                child.add("describ", g.get("describ"));
                children.add(child);
            }
            return jsonObject("id", num(g, "id"), "style_type", 4, "title", str(g, "title"), "subject_id", num(topic, "id"),
                    "bg_color", str(topic, "bg_color"), "more", list.size() > GROUP_PREVIEW ? 1 : 0, "item_list", children);
        }, 10);
        if (page.get("page").getAsInt() == 1) {
            // the topic's head (style 8): its picture, title and description in the first child
            JsonArray head = new JsonArray();
            head.add(jsonObject("id", num(topic, "id"), "title", str(topic, "title"), "img_url", str(topic, "img_url"),
                    "describ", topic.has("describ") ? str(topic, "describ") : str(topic, "title")));
            JsonArray list = new JsonArray();
            list.add(jsonObject("id", num(topic, "id"), "style_type", 8, "title", str(topic, "title"), "item_list", head));
            list.addAll(page.getAsJsonArray("news_list"));
            page.add("news_list", list);
        }
        return page;
    }

    private Object detailExt(Req r) {
        JsonObject n = news(r.longParam("news_id", 0), r);
        JsonArray results = new JsonArray();
        for (JsonObject interact : store.interacts.values()) {
            long id = num(interact, "id");
            boolean mine = num(n, "interaction_id") == id || (n.has("interact_info") && num(n.getAsJsonObject("interact_info"), "id") == id);
            if (n.has("inline_conf")) {
                for (JsonElement i : n.getAsJsonObject("inline_conf").getAsJsonArray("interacts")) {
                    mine |= num(i.getAsJsonObject().getAsJsonObject("interact_info"), "id") == id;
                }
            }
            if (mine) results.add(voteResult(id));
        }
        List<JsonObject> list = comments(4, num(n, "id"));
        long[] attitudes = attitudes(list);
        return jsonObject("vote_results", results, "total_num_of_comment", jsonObject("yes_counter", attitudes[0], "no_counter", attitudes[1], "total_comment", list.size()));
    }

    /** {id, result: [{subject_idx, percents: [{option_idx, count, percent}]}]} from the stored votes. */
    private JsonObject voteResult(long interactId) {
        JsonArray result = new JsonArray();
        for (JsonElement s : store.interacts.get(interactId).getAsJsonArray("subjects")) {
            long subject = num(s.getAsJsonObject(), "idx");
            int total = 0;
            for (JsonElement opt : s.getAsJsonObject().getAsJsonArray("options")) {
                total += store.votes.getOrDefault(interactId + ":" + subject + ":" + opt.getAsLong(), 0);
            }
            JsonArray percents = new JsonArray();
            for (JsonElement opt : s.getAsJsonObject().getAsJsonArray("options")) {
                int count = store.votes.getOrDefault(interactId + ":" + subject + ":" + opt.getAsLong(), 0);
                percents.add(jsonObject("option_idx", opt.getAsLong(), "count", count, "percent", total == 0 ? 0 : Math.round(count * 100f / total)));
            }
            result.add(jsonObject("subject_idx", subject, "percents", percents));
        }
        return jsonObject("id", interactId, "result", result);
    }

    /**
     * selected: option indexes of subject 0 ("1" or "0,2"), or "subject:option" pairs ("0:1,1:2").
     * A caller who already voted gets the results without a second count.
     */
    private Object vote(Req r) {
        long id = r.longParam("interact_id", 0);
        JsonObject interact = store.interacts.get(id);
        if (interact == null) throw new ApiError(NOT_FOUND, "投票不存在");
        List<String> picks = new ArrayList<>();
        for (String part : r.need("selected", "请选择选项").split("[,;|]")) {
            String[] so = part.trim().split(":");
            String pick = id + ":" + (so.length > 1 ? so[0].trim() : "0") + ":" + so[so.length - 1].trim();
            boolean known = false;
            for (JsonElement s : interact.getAsJsonArray("subjects")) {
                for (JsonElement opt : s.getAsJsonObject().getAsJsonArray("options")) {
                    known |= pick.equals(id + ":" + num(s.getAsJsonObject(), "idx") + ":" + opt.getAsLong());
                }
            }
            if (!known) throw new ApiError(BAD_REQUEST, "选项无效");
            picks.add(pick);
        }
        if (r.user == null || store.marks.add("vote:" + r.uid() + ":" + id)) {
            for (String pick : picks) store.votes.merge(pick, 1, Integer::sum);
        }
        return voteResult(id);
    }

    Object viewCounter(Req r) {
        long id = r.longParam("id", 0);
        int type = r.intParam("type", 0);
        JsonObject target = type == 3 || type == 8 ? store.lives.get(id) : store.news.get(id);
        if (target == null) throw new ApiError(NOT_FOUND, "内容不存在");
        String key = target.has("channel_name") ? "watch_number" : "read_num";
        target.addProperty(key, num(target, key) + 1);
        return String.valueOf(num(target, key));
    }

    private Object hotKeywords(Req r) {
        List<String> hot = new ArrayList<>(store.searches.keySet());
        hot.sort(Comparator.comparingInt((String k) -> store.searches.get(k)).reversed());
        for (JsonElement t : store.config.getAsJsonArray("tags")) if (!hot.contains(t.getAsString())) hot.add(t.getAsString());
        return jsonObject("hot", hot.subList(0, Math.min(10, hot.size())));
    }

    private List<JsonObject> matchingStars(String keyword) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : store.stars.values()) {
            if ((str(s, "cnName") + " " + str(s, "enName")).toLowerCase().contains(keyword.toLowerCase())) out.add(s);
        }
        return out;
    }

    /** Looks through stored news (title, tags, text, publisher), users (by name: their posts) and stars. */
    private Object search(Req r) {
        String keyword = r.need("keyword", "请输入关键词").trim();
        store.searches.merge(keyword, 1, Integer::sum);
        List<JsonObject> found = filter(store.news.values(), n -> {
            int style = (int) num(n, "style_type");
            if (num(n, "stat") != 1 || !(style == 1 || style == 2 || style == 3 || style == 5 || style == 6 || style == 11)) return false;
            String text = str(n, "title") + " " + n.get("tags") + " " + str(n, "content") + " " + str(publisher(n), "user_name");
            return text.contains(keyword);
        });
        JsonObject page = page(found, r, "news", n -> newsItem(n, r), 10);
        JsonArray stars = new JsonArray();
        if (page.get("page").getAsInt() == 1) {
            for (JsonObject s : matchingStars(keyword)) stars.add(jsonObject("id", num(s, "id"), "pic", str(s, "pic"), "cn_name", str(s, "cnName")));
        }
        page.add("star", stars);
        return page;
    }

    // ---------------------------------------------------------------- user posts

    /** Builds a news item from a ReleaseNewsEntity body, reviews it and tells the poster the outcome. */
    Object publish(Req r, JsonObject old) {
        JsonObject u = r.login();
        JsonObject body = r.json;
        if (body == null) throw new ApiError(BAD_REQUEST, "内容为空");
        String title = str(body, "title");
        if (title == null || title.trim().isEmpty()) throw new ApiError(BAD_REQUEST, "请输入标题");
        long id = old == null ? store.nextId() : num(old, "id");
        body.addProperty("id", id);
        StringBuilder content = new StringBuilder(), text = new StringBuilder(title);
        JsonArray images = new JsonArray(), imageUrls = new JsonArray();
        if (body.has("paragraph")) {
            for (JsonElement e : body.getAsJsonArray("paragraph")) {
                JsonObject p = e.getAsJsonObject();
                if (num(p, "type") == 1 && str(p, "img_url") != null) {
                    String ref = "IMG_" + images.size();
                    String url = local(str(p, "img_url"));
                    images.add(jsonObject("ref_idx", ref, "url", url, "width", num(p, "img_width"), "height", num(p, "img_height"), "res_id", num(p, "img_id")));
                    imageUrls.add(url);
                    content.append("{{{").append(ref).append("}}}");
                    if (str(p, "img_des") != null) content.append("<p>").append(escape(str(p, "img_des"))).append("</p>");
                } else if (str(p, "text") != null && !str(p, "text").isEmpty()) {
                    content.append("<p>").append(escape(str(p, "text"))).append("</p>");
                    text.append(' ').append(str(p, "text"));
                }
            }
        }
        JsonObject n = jsonObject("id", id, "owner", num(u, "id"), "title", title, "ugc", body, "content", content.toString(), "content_type", 1,
                "anonymous", num(body, "anonymous"), "tags", body.get("tags"), "inner_resrc", jsonObject("image", images, "audio", new JsonArray(), "video", new JsonArray()),
                "created", old == null ? System.currentTimeMillis() : num(old, "created"));
        n.addProperty("publish_time", Store.date(num(n, "created"), "yyyy-MM-dd HH:mm"));
        if (body.has("location") && body.get("location").isJsonObject()) n.add("geo_info", body.get("location"));
        JsonObject video = body.has("video_paragraph") && body.get("video_paragraph").isJsonObject() ? body.getAsJsonObject("video_paragraph") : null;
        if (num(body, "type") == 1 && video != null) {
            String url = store.files.containsKey(String.valueOf(str(video, "key"))) ? "/files/" + str(video, "key")
                    : str(video, "url") != null ? local(str(video, "url")) : "/files/" + str(video, "key");
            long seconds = (long) (video.has("duration") ? video.get("duration").getAsDouble() : 0);
            n.addProperty("style_type", 5);
            n.addProperty("video_url", url);
            n.addProperty("img_url", local(str(video, "poster")));
            n.addProperty("duration", String.format("%02d:%02d", seconds / 60, seconds % 60));
            n.addProperty("video_module_type", 1);
            n.addProperty("video_resource_type", 1);
            n.addProperty("describ", str(video, "describ"));
            text.append(' ').append(str(video, "describ"));
        } else {
            n.addProperty("style_type", images.size() == 0 ? 11 : images.size() >= 3 ? 2 : 1);
            if (images.size() > 0) n.addProperty("img_url", imageUrls.get(0).getAsString());
            n.add("img_url_list", imageUrls);
        }
        String banned = bannedWord(text.toString());
        n.addProperty("stat", banned == null ? 1 : 2);
        if (banned != null) n.addProperty("reason", "含有敏感词“" + banned + "”");
        if (old != null) n.addProperty("read_num", num(old, "read_num"));
        store.news.put(id, n);
        message(0, num(u, "id"), "note", banned == null ? 1 : 2, title);
        return jsonObject("id", id, "stat", num(n, "stat"));
    }

    private Object deleteUgc(Req r) {
        JsonObject n = own(r);
        store.news.remove(num(n, "id"));
        store.comments.values().removeIf(c -> num(c, "type") == 4 && num(c, "target") == num(n, "id"));
        return "已删除";
    }

    private Object myUgc(Req r) {
        long uid = num(r.login(), "id");
        return page(filter(store.news.values(), n -> n.has("ugc") && num(n, "owner") == uid), r, "items",
                n -> jsonObject("id", num(n, "id"), "title", str(n, "title"), "list_view_image", str(n, "img_url"), "reason", str(n, "reason"),
                        "ct", str(n, "publish_time"), "stat", num(n, "stat"), "type", num(n.getAsJsonObject("ugc"), "type")), 10);
    }

    /** A key to upload under and a token in the cloud's shape: access key, signature, put policy. */
    private Object upToken(Req r) {
        r.login();
        String key = "ugc/" + (r.intParam("res_type", 1) == 1 ? "video" : "image") + "/" + Long.toHexString(RANDOM.nextLong());
        String policy = jsonObject("scope", CLOUD_BUCKET, "deadline", System.currentTimeMillis() / 1000 + 3600).toString();
        // Qiniu's tokens are access key, URL-safe Base64 HMAC-SHA1 signature of the encoded
        // policy, and the encoded policy, and Qiniu checks that signature and refuses a token past
        // its deadline. Here the middle part is 128 random bits in hex, and cloudUpload accepts a
        // token only by finding it in store.upTokens, with no signature or deadline check.
        String token = CLOUD_ACCESS_KEY + ":" + String.format("%032x", new java.math.BigInteger(128, RANDOM)) + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        store.upTokens.put(token, jsonObject("key", key, "user", r.uid()));
        return jsonObject("key", key, "token", token);
    }

    /** The cloud's form upload: a file under a key with a token this server gave; answers its hash and key. */
    private JsonObject cloudUpload(Req r) throws Exception {
        JsonObject grant = store.upTokens.get(r.param("token"));
        if (grant == null || r.files.isEmpty()) return jsonObject("error", grant == null ? "bad token" : "no file");
        byte[] data = (byte[]) r.files.get(0)[2];
        String key = r.param("key") != null ? r.param("key") : str(grant, "key");
        store.putFile(key, data);
        // The hash here is always one SHA-1 over the whole file. For a file over 4 MB, Qiniu's
        // etag is built from the SHA-1s of its 4 MB blocks instead, so the two differ for large
        // uploads.
        byte[] sha1 = java.security.MessageDigest.getInstance("SHA-1").digest(data);
        byte[] etag = new byte[sha1.length + 1];
        etag[0] = 0x16;
        System.arraycopy(sha1, 0, etag, 1, sha1.length);
        return jsonObject("hash", Base64.getUrlEncoder().encodeToString(etag), "key", key);
    }

    /** Where the cloud SDK asks which hosts take uploads for a bucket: this server's plain HTTP port. */
    private HttpsServer startZoneQuery() {
        try (InputStream in = NewsServer.class.getResourceAsStream("/stubserver/uc.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "stubserver".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "stubserver".toCharArray());
            // Robolectric puts Conscrypt first among the JVM's providers, after which the JDK's own TLS
            // can't set itself up: the server uses Conscrypt then, else sets the JDK's TLS up at once.
            SSLContext tls = Security.getProvider("Conscrypt") != null ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            tls.createSSLEngine();
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.createContext("/v2/query", ex -> {
                JsonArray hosts = new JsonArray();
                hosts.add("127.0.0.1:" + port());
                JsonObject up = new JsonObject();
                for (String kind : new String[]{"acc", "src", "old_acc", "old_src"}) up.add(kind, jsonObject("main", hosts, "backup", new JsonArray()));
                log("GET " + ex.getRequestURI() + " (video cloud zone) -> 200");
                send(ex, 200, "application/json", jsonObject("ttl", 86400, "up", up).toString().getBytes(StandardCharsets.UTF_8));
            });
            server.setExecutor(Executors.newFixedThreadPool(2, r -> {
                Thread t = new Thread(r, "news-server-uc");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            return server;
        } catch (Exception e) {
            log("no video cloud zone query on 127.0.0.1:443: " + e);
            return null;
        }
    }

    // ---------------------------------------------------------------- comments

    List<JsonObject> comments(int type, long target) {
        return filter(store.comments.values(), c -> num(c, "type") == type && num(c, "target") == target);
    }

    private JsonObject comment(Req r) {
        JsonObject c = store.comments.get(r.longParam("comment_id", 0));
        if (c == null) throw new ApiError(NOT_FOUND, "评论不存在");
        return c;
    }

    private Object addComment(Req r) {
        JsonObject u = r.login();
        // A laud or tread may come without text.
        String content = r.intParam("attitude", 0) == 0 ? r.need("content", "评论内容不能为空") : (r.param("content") == null ? "" : r.param("content"));
        if (bannedWord(content) != null) throw new ApiError(BANNED_WORD, "评论含有敏感词");
        int type = r.intParam("type", 4);
        long target = r.longParam("id", 0);
        boolean exists = type == 8 || type == 3 ? store.lives.containsKey(target)
                : store.news.containsKey(target) && num(store.news.get(target), "stat") == 1;
        if (!exists) throw new ApiError(NOT_FOUND, "内容不存在");
        long ref = r.longParam("ref_comment_id", 0);
        if (ref > 0 && !store.comments.containsKey(ref)) throw new ApiError(NOT_FOUND, "回复的评论不存在");
        long id = store.nextId();
        JsonObject c = jsonObject("id", id, "type", type, "target", target, "publisher_id", num(u, "id"), "content", content,
                "attitude", r.intParam("attitude", 0), "ref_comment_id", ref, "hot", 0, "created", System.currentTimeMillis());
        store.comments.put(id, c);
        return commentView(c);
    }

    private Object laudComment(Req r) {
        JsonObject c = comment(r);
        if (store.marks.add("comment:" + num(r.login(), "id") + ":" + num(c, "id"))) c.addProperty("hot", num(c, "hot") + 1);
        return String.valueOf(num(c, "hot"));
    }

    private Object reportComment(Req r) {
        JsonObject c = comment(r);
        store.reports.add(jsonObject("comment_id", num(c, "id"), "reason", r.intParam("reason", 0), "user", num(r.login(), "id"),
                "created", System.currentTimeMillis()));
        log("comment " + num(c, "id") + " reported by user " + r.uid() + ", reason " + r.intParam("reason", 0));
        return "举报成功";
    }

    /** Comments others left on the user's posts or in reply to the user's comments. */
    private List<JsonObject> received(long uid) {
        return filter(store.comments.values(), c -> {
            if (num(c, "publisher_id") == uid) return false;
            JsonObject n = num(c, "type") == 4 ? store.news.get(num(c, "target")) : null;
            JsonObject ref = store.comments.get(num(c, "ref_comment_id"));
            return (n != null && num(n, "owner") == uid) || (ref != null && num(ref, "publisher_id") == uid);
        });
    }

    private Object receivedComments(Req r) {
        List<JsonObject> list = received(num(r.login(), "id"));
        JsonObject page = page(list, r, "comment_list", c -> {
            JsonObject u = store.users.get(num(c, "publisher_id"));
            JsonObject n = store.news.get(num(c, "target"));
            JsonObject v = jsonObject("id", num(c, "id"), "publisher_name", u == null ? "" : str(u, "name"), "publisher_id", num(c, "publisher_id"),
                    "publisher_icon", u == null ? null : str(u, "photo"), "publish_time", Store.date(num(c, "created"), "yyyy-MM-dd HH:mm"),
                    "content", str(c, "content"), "news_id", num(c, "target"), "news_type", num(c, "type"));
            if (n != null) {
                JsonObject p = publisher(n);
                v.add("news_title", n.get("title"));
                v.add("news_publisher_id", p.get("user_id"));
                v.add("news_publisher_name", p.get("user_name"));
                if (p.has("url")) v.add("news_publisher_icon", p.get("url"));
                v.addProperty("news_read_num", num(n, "read_num"));
                if (n.has("video_url")) {
                    v.add("video_url", n.get("video_url"));
                    v.addProperty("video_module_type", num(n, "video_module_type"));
                    v.addProperty("video_resource_type", num(n, "video_resource_type"));
                }
            }
            return v;
        }, 20);
        for (JsonObject c : list) c.addProperty("read", true);
        return page;
    }

    // ---------------------------------------------------------------- follows and stars

    private Object follow(String kind, Req r, boolean add) {
        long who = num(r.login(), "id");
        long target = r.longParam("target_id", 0);
        if (kind.equals("u")) {
            user(target);
            if (target == who) throw new ApiError(BAD_REQUEST, "不能关注自己");
        } else {
            star(target);
        }
        String key = kind + ":" + who + ":" + target;
        if (add) store.follows.putIfAbsent(key, System.currentTimeMillis());
        else store.follows.remove(key);
        return add ? "已关注" : "已取消关注";
    }

    private Object starHome(Req r) {
        JsonArray stars = new JsonArray(), following = new JsonArray();
        for (JsonObject s : store.stars.values()) {
            stars.add(starView(s, r));
            if (store.follows("s", r.uid(), num(s, "id"))) following.add(starView(s, r));
        }
        long uid = r.uid();
        return jsonObject("foucs", jsonObject("list", store.starFocus), "stars", stars, "following", following,
                "counter", jsonObject("userFollowing", store.count("u:" + uid + ":", null), "userFollowed", store.count("u:", ":" + uid),
                        "starFollowing", store.count("s:" + uid + ":", null)));
    }

    private Object starInfo(Req r) {
        JsonObject s = star(r.ids.get(0));
        long id = num(s, "id");
        List<JsonObject> news = filter(store.news.values(), n -> num(n, "stat") == 1 && contains(n, "star_ids", id));
        JsonArray activities = new JsonArray(), traces = new JsonArray();
        for (JsonObject n : news.subList(0, Math.min(3, news.size()))) activities.add(newsItem(n, r));
        for (JsonElement t : s.getAsJsonArray("traces")) if (traces.size() < 2) traces.add(route(t.getAsJsonObject(), s));
        return jsonObject("star", jsonObject("id", id, "cnName", str(s, "cnName"), "enName", str(s, "enName"), "describ", str(s, "describ"),
                        "baseInfo", s.get("baseInfo"), "type", num(s, "type")),
                "activities", activities, "recommend_traces", traces, "news", page(news, r, "items", n -> newsItem(n, r), 10),
                "user_followed", store.follows("s", r.uid(), id), "followed", store.count("s:", ":" + id));
    }

    private Object starTrace(Req r) {
        JsonObject s = star(r.ids.get(0));
        TreeSet<String> months = new TreeSet<>();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement t : s.getAsJsonArray("traces")) {
            all.add(route(t.getAsJsonObject(), s));
            months.add(str(t.getAsJsonObject(), "date").substring(0, 7));
        }
        String month = r.param("date_month") != null ? r.param("date_month") : months.isEmpty() ? null : months.first();
        List<JsonObject> inMonth = new ArrayList<>();
        for (JsonObject t : all) if (month == null || str(t, "date").startsWith(month)) inMonth.add(t);
        return jsonObject("recommend_traces", all.subList(0, Math.min(2, all.size())), "traces", page(inMonth, r, "items", t -> t, 20),
                "monthes", months, "active_month", month);
    }

    // ---------------------------------------------------------------- live, tv and video

    private JsonObject liveView(JsonObject l, Req r) {
        long id = num(l, "id");
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "broadcast_time", "channel_introduction", "channel_name", "title", "img_url",
                "live_streams"}) v.add(k, l.get(k).deepCopy());
        // the app reads live times in seconds
        v.addProperty("live_start_time", num(l, "live_start_time") / 1000);
        v.addProperty("live_end_time", num(l, "live_end_time") / 1000);
        v.addProperty("server_time", System.currentTimeMillis() / 1000);
        v.addProperty("comment_id", id);
        v.addProperty("comment_number", comments(8, id).size());
        v.addProperty("is_subscribe", store.marks.contains("live:" + r.uid() + ":" + id));
        v.addProperty("subscribe_number", store.marks.stream().filter(k -> k.startsWith("live:") && k.endsWith(":" + id)).count());
        v.add("share_info", jsonObject("shareUrl", "/share/app", "shareTitle", str(l, "title"), "shareImg", str(l, "img_url"),
                "shareContent", str(l, "channel_introduction")));
        return v;
    }

    private Object subscribeLive(Req r) {
        JsonObject l = live(r.longParam("id", 0));
        String key = "live:" + num(r.login(), "id") + ":" + num(l, "id");
        int flag = r.intParam("flag", 0);
        if (flag == 1) store.marks.add(key);
        else if (flag == 2) store.marks.remove(key);
        else throw new ApiError(BAD_REQUEST, "参数错误：flag");
        return liveView(l, r);
    }

    private Object programs(Req r) {
        JsonObject l = live(r.longParam("live_id", 0));
        JsonArray list = new JsonArray();
        for (JsonElement e : l.getAsJsonArray("programs")) {
            JsonObject p = e.getAsJsonObject();
            list.add(jsonObject("live_start_time", num(p, "live_start_time") / 1000, "live_end_time", num(p, "live_end_time") / 1000, "live_state", liveState(p),
                    "title", str(p, "title"), "channel", str(l, "channel_name"), "column_name", str(p, "column_name"),
                    "broadcast_time", str(l, "broadcast_time"), "column_introduction", str(l, "channel_introduction"),
                    "related_stars", p.get("related_stars"), "program_introduction", str(p, "program_introduction")));
        }
        return jsonObject("program_list", list, "channel_title", str(l, "channel_name"), "schedule_title", Store.date(System.currentTimeMillis(), "yyyy-MM-dd"),
                "schedule_introduction", str(l, "title"), "channel_introduction", str(l, "channel_introduction"),
                "server_time", System.currentTimeMillis() / 1000, "start_date_time", num(l, "live_start_time") / 1000, "end_date_time", num(l, "live_end_time") / 1000,
                "channel_broadcast_time", str(l, "broadcast_time"), "watch_number", num(l, "watch_number"));
    }

    private Object tvHome(Req r) {
        long videoColumn = store.config.get("video_category_id").getAsLong();
        // the live shows and the videos of the video column
        JsonObject page = page(filter(store.news.values(), n -> num(n, "stat") == 1 && (n.has("live_id") || contains(n, "category_ids", videoColumn))),
                r, "news_list", n -> newsItem(n, r), 10);
        JsonArray categories = new JsonArray();
        for (JsonObject c : store.tvCategories) {
            JsonObject v = c.deepCopy();
            List<JsonObject> videos = filter(store.news.values(), n -> num(n, "stat") == 1 && num(n, "tv_category_id") == num(c, "id"));
            if (!videos.isEmpty()) {
                v.addProperty("date", str(videos.get(0), "publish_time").substring(0, 10));
                v.add("video_url", videos.get(0).get("video_url"));
            }
            categories.add(v);
        }
        page.add("category_list", categories);
        if (page.get("page").getAsInt() == 1) page.add("focus_news", jsonObject("style_type", 8, "title", "电视", "item_list", store.tvFocus));
        return page;
    }

    private JsonArray pastList(long tvCategory, long except) {
        JsonArray out = new JsonArray();
        for (JsonObject n : filter(store.news.values(), v -> num(v, "stat") == 1 && num(v, "tv_category_id") == tvCategory && num(v, "id") != except)) {
            JsonArray stars = new JsonArray();
            if (n.has("star_ids")) {
                for (JsonElement s : n.getAsJsonArray("star_ids")) if (store.stars.containsKey(s.getAsLong())) stars.add(str(store.stars.get(s.getAsLong()), "cnName"));
            }
            out.add(jsonObject("tv_program_id", num(n, "id"), "url", str(n, "video_url"), "title", str(n, "title"), "poster", str(n, "img_url"),
                    "view_num", num(n, "read_num"), "attitude_num", comments(4, num(n, "id")).size(), "tags", stars,
                    "video_type", num(n, "video_resource_type")));
        }
        return out;
    }

    private Object pastPrograms(Req r) {
        long category = r.longParam("tv_category_id", 0);
        boolean known = false;
        for (JsonObject c : store.tvCategories) known |= num(c, "id") == category;
        if (!known) throw new ApiError(NOT_FOUND, "栏目不存在");
        List<JsonElement> all = new ArrayList<>();
        pastList(category, -1).forEach(all::add);
        return page(all, r, "tv_program_list", e -> e, 10);
    }
}
