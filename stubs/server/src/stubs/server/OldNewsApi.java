/*
 * Registers handlers for news lists, search, items, publishing, deleting and liking, comments, a
 * user's page and fans, messages, unread messages and comments, feedback, stats and picture
 * upload, on the api's Store and NewsServer. Publishing turns the old body (txt, resource,
 * mainTitle, geo) into the program's post in r.json and hands it to NewsServer.publish. comment
 * stores a type 4 comment, refusing one with no attitude, text or picture, or with a banned word;
 * comments sorts newest first, skips empty ones and pages by count, since and until. Reading
 * messages marks the returned ones sent to the caller as read, and unread/cmt flags each comment
 * it lists with old_read, so later calls skip it.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

import static stubs.server.NewsServer.jsonObject;
import static stubs.server.Store.num;
import static stubs.server.Store.str;

/**
 * The old API's news, comment, user page, message and service paths (TheStudioLoading) on the
 * program's news, comments, follows and messages: a post made here is reviewed, stored and listed
 * as the program's user posts are (it goes through the same publish), and the other way round.
 */
final class OldNewsApi {
    private OldNewsApi() {
    }

    static void routes(OldApi api) {
        Store store = api.store;
        NewsServer server = api.server;
        // news lists and items
        api.get("news", r -> api.newsList(server.published(-1), r));
        api.get("news/top", r -> {
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject n : server.published(-1)) if (str(n, "img_url") != null && top.size() < 5) top.add(n);
            r.params.remove("count");
            return api.newsList(top, r);
        });
        api.get("news/me", r -> {
            long uid = num(OldApi.me(r), "id");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject n : store.news.values()) if (num(n, "owner") == uid) mine.add(n);
            return api.newsList(mine, r);
        });
        api.get("news/search", r -> {
            String txt = OldApi.need(r, "txt", "请输入关键词");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject n : server.published(-1)) {
                if (String.valueOf(str(n, "title")).contains(txt) || String.valueOf(str(n, "content")).contains(txt)) found.add(n);
            }
            return api.newsList(found, r);
        });
        api.get("v2/news/{id}", r -> api.news(readable(api, r), r));
        api.post("news", r -> publish(api, r, null));
        api.post("news/{id}", r -> publish(api, r, server.own(r)));
        api.delete("news/{id}", r -> {
            JsonObject n = server.own(r);
            store.news.remove(num(n, "id"));
            store.comments.values().removeIf(c -> num(c, "type") == 4 && num(c, "target") == num(n, "id"));
            return jsonObject("status", 1);
        });
        api.post("news/{id}/like", r -> {
            store.marks.add("like:" + num(OldApi.me(r), "id") + ":" + num(readable(api, r), "id"));
            return jsonObject("status", 1);
        });
        // comments
        api.get("news/{id}/cmt", r -> comments(api, server.comments(4, num(readable(api, r), "id")), r, false));
        api.post("news/{id}/cmt", r -> {
            JsonArray img = r.json != null && r.json.has("img") && r.json.get("img").isJsonArray() ? r.json.getAsJsonArray("img") : new JsonArray();
            JsonObject c = comment(api, r, readable(api, r), OldApi.field(r, "txt"), 0, 0, OldApi.field(r, "to"), img);
            return jsonObject("status", 1, "id", String.valueOf(num(c, "id")));
        });
        api.delete("cmt/{id}", r -> {
            JsonObject c = store.comments.get(r.ids.get(0));
            if (c == null) throw new NewsServer.ApiError(OldApi.NOT_FOUND, "评论不存在");
            if (num(c, "publisher_id") != num(OldApi.me(r), "id")) throw new NewsServer.ApiError(NewsServer.FORBIDDEN, "无权操作");
            store.comments.remove(num(c, "id"));
            return jsonObject("status", 1);
        });
        // a user's page
        api.get("user/{id}", r -> api.user(api.userById(String.valueOf(r.ids.get(0))), r));
        api.get("user/{id}/news", r -> api.newsList(server.published(num(api.userById(String.valueOf(r.ids.get(0))), "id")), r));
        api.get("user/{id}/cmt", r -> {
            long uid = num(api.userById(String.valueOf(r.ids.get(0))), "id");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : store.comments.values()) {
                JsonObject n = num(c, "type") == 4 ? store.news.get(num(c, "target")) : null;
                if (num(c, "publisher_id") == uid && n != null && num(n, "stat") == 1) list.add(c);
            }
            return comments(api, list, r, true);
        });
        api.get("user/{id}/fans", r -> {
            long uid = num(api.userById(String.valueOf(r.ids.get(0))), "id");
            List<JsonObject> fans = new ArrayList<>();
            for (String k : store.follows.keySet()) {
                if (k.startsWith("u:") && k.endsWith(":" + uid)) fans.add(0, store.users.get(Long.parseLong(k.split(":")[1])));
            }
            int page = Math.max(1, r.intParam("page", 1)), size = Math.max(1, r.intParam("size", 20));
            JsonArray data = new JsonArray();
            for (JsonObject u : fans.subList(Math.min(fans.size(), (page - 1) * size), Math.min(fans.size(), page * size))) data.add(api.user(u, r));
            return jsonObject("page", page, "size", size, "total", fans.size(), "data", data);
        });
        // messages between users
        api.get("user/{id}/msg", r -> {
            long me = num(OldApi.me(r), "id"), other = num(api.userById(String.valueOf(r.ids.get(0))), "id");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : store.messages) {
                if ("user".equals(str(m, "kind")) && ((num(m, "formId") == me && num(m, "toId") == other)
                        || (num(m, "formId") == other && num(m, "toId") == me))) list.add(m);
            }
            List<JsonElement> out = new ArrayList<>();
            long since = r.longParam("since", 0), until = r.longParam("until", 0);
            for (int i = list.size() - 1; i >= 0 && out.size() < r.intParam("count", 20); i--) {
                JsonObject m = list.get(i);
                if (num(m, "ct") <= since || (until > 0 && num(m, "ct") > until)) continue;
                out.add(0, message(api, m, r));
                if (num(m, "toId") == me) m.addProperty("read", true);
            }
            return OldApi.array(out);
        });
        api.post("user/{id}/msg", r -> {
            long me = num(OldApi.me(r), "id"), other = num(api.userById(String.valueOf(r.ids.get(0))), "id");
            JsonObject m = server.message(me, other, "user", 0, OldApi.need(r, "txt", "请输入内容"));
            m.addProperty("sessionId", "user_" + Math.min(me, other) + "_" + Math.max(me, other));
            return message(api, m, r);
        });
        api.get("unread/msg", r -> {
            long me = num(OldApi.me(r), "id");
            List<Long> senders = new ArrayList<>();
            JsonArray out = new JsonArray();
            for (int i = store.messages.size() - 1; i >= 0; i--) {
                JsonObject m = store.messages.get(i);
                if (!"user".equals(str(m, "kind")) || num(m, "toId") != me || m.has("read") || senders.contains(num(m, "formId"))) continue;
                senders.add(num(m, "formId"));
                int count = 0;
                for (JsonObject x : store.messages) {
                    if ("user".equals(str(x, "kind")) && num(x, "toId") == me && num(x, "formId") == num(m, "formId") && !x.has("read")) count++;
                }
                out.add(jsonObject("id", String.valueOf(num(m, "id")), "txt", str(m.getAsJsonObject("content"), "c"), "ct", num(m, "ct"),
                        "count", count, "from", api.user(store.users.get(num(m, "formId")), r), "tp", num(m, "type"), "isNew", true));
            }
            return out;
        });
        api.get("unread/cmt", r -> {
            long me = num(OldApi.me(r), "id");
            JsonArray out = new JsonArray();
            for (JsonObject c : store.comments.values()) {
                JsonObject n = num(c, "type") == 4 ? store.news.get(num(c, "target")) : null;
                boolean mine = n != null && num(n, "owner") == me || num(c, "to") == me;
                if (!mine || num(c, "publisher_id") == me || c.has("old_read") || str(c, "content") == null || str(c, "content").isEmpty()) continue;
                c.addProperty("old_read", true);
                out.add(jsonObject("id", String.valueOf(num(c, "id")), "txt", str(c, "content"), "ct", num(c, "created"), "count", 1, "isnew", true,
                        "from", api.user(store.users.get(num(c, "publisher_id")), r), "news", n == null ? null : api.news(n, r)));
            }
            return out;
        });
        // services
        api.get("pub/about", r -> jsonObject("txt", "客服电话：400-000-0000", "version", store.config.getAsJsonObject("version") == null
                ? null : str(store.config.getAsJsonObject("version"), "name")));
        api.get("pub/invitation", r -> jsonObject("txt", "邀请好友一起看新闻", "androidUrl", "/share/app", "url", "/share/app",
                "androidImg", null, "qrcode", null));
        api.post("pub/feedback", r -> {
            String txt = OldApi.need(r, "txt", "请输入反馈内容");
            store.feedback.add(jsonObject("id", store.nextId(), "user", r.uid(), "type", 0, "content", txt, "contact", OldApi.field(r, "contact"),
                    "created", System.currentTimeMillis()));
            NewsServer.log("feedback from user " + r.uid() + ": " + txt);
            return jsonObject("status", 1);
        });
        api.post("stat", r -> {
            JsonObject stat = JsonParser.parseReader(new InputStreamReader(new GZIPInputStream(new ByteArrayInputStream(r.body)),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : stat.getAsJsonArray("data")) api.stats.add(e.getAsJsonObject());
            return jsonObject("status", 1);
        });
        api.post("pub/up", r -> String.valueOf(num(upload(api, r), "id")));
        api.post("/pub/up", r -> jsonObject("code", 0, "message", "ok", "result", String.valueOf(num(upload(api, r), "id"))));
    }

    /** A news item the caller may read (published, or its own), named by the path id. */
    static JsonObject readable(OldApi api, NewsServer.Req r) {
        JsonObject n = api.store.news.get(r.ids.get(0));
        if (n == null || (num(n, "stat") != 1 && num(n, "owner") != r.uid())) throw new NewsServer.ApiError(OldApi.NOT_FOUND, "新闻不存在");
        return n;
    }

    /** An old NewsEntity body (NewsEntity.getJson) as the program's post, through the program's publish. */
    private static Object publish(OldApi api, NewsServer.Req r, JsonObject old) {
        JsonObject news = r.json == null ? new JsonObject() : r.json;
        JsonArray paragraph = new JsonArray();
        if (str(news, "txt") != null) paragraph.add(jsonObject("type", 0, "text", str(news, "txt")));
        if (news.has("resource")) {
            for (JsonElement e : news.getAsJsonArray("resource")) {
                JsonObject res = e.getAsJsonObject();
                String id = str(res, "id");
                String url = api.fileUrl(id != null && !id.isEmpty() ? id : str(res, "url"));
                paragraph.add(jsonObject("type", 1, "img_url", url, "img_id", id != null && id.matches("\\d+") ? Long.parseLong(id) : 0,
                        "img_des", str(res, "desc")));
            }
        }
        JsonObject body = jsonObject("title", str(news, "mainTitle"), "paragraph", paragraph, "anonymous", num(news, "anonymous"), "type", 0);
        if (news.has("geo") && news.get("geo").isJsonObject()) {
            JsonObject geo = news.getAsJsonObject("geo");
            JsonObject location = jsonObject("name", str(geo, "name"), "address", str(geo, "address"));
            if (geo.has("coordinates")) {
                JsonObject c = geo.getAsJsonObject("coordinates");
                location.add("lonlat", jsonObject("lon", String.valueOf(c.get("longitude")), "lat", String.valueOf(c.get("latitude"))));
            }
            if (geo.has("city")) location.add("lvl4_addr", jsonObject("city", jsonObject("name", str(geo.getAsJsonObject("city"), "name"))));
            body.add("location", location);
        }
        r.json = body;
        JsonObject result = (JsonObject) api.server.publish(r, old);
        return jsonObject("status", 1, "id", String.valueOf(num(result, "id")));
    }

    /**
     * Stores a comment (text and pictures, or only an attitude: 1 up, 2 down) on news item n as the
     * program's comments are stored, with the user it answers.
     */
    static JsonObject comment(OldApi api, NewsServer.Req r, JsonObject n, String txt, int attitude, long ref, String to, JsonArray img) {
        JsonObject u = OldApi.me(r);
        txt = txt == null ? "" : txt;
        if (attitude == 0 && txt.trim().isEmpty() && img.size() == 0) throw new NewsServer.ApiError(OldApi.UNPROCESSABLE, "评论内容不能为空");
        if (api.server.bannedWord(txt) != null) throw new NewsServer.ApiError(NewsServer.BANNED_WORD, "评论含有敏感词");
        JsonArray urls = new JsonArray();
        for (JsonElement e : img) urls.add(api.fileUrl(e.getAsString()));
        long id = api.store.nextId();
        JsonObject c = jsonObject("id", id, "type", 4, "target", num(n, "id"), "publisher_id", num(u, "id"), "content", txt, "attitude", attitude,
                "ref_comment_id", api.store.comments.containsKey(ref) ? ref : 0, "hot", 0, "created", System.currentTimeMillis(), "img", urls);
        if (to != null && to.matches("\\d+") && api.store.users.containsKey(Long.parseLong(to))) c.addProperty("to", Long.parseLong(to));
        api.store.comments.put(id, c);
        return c;
    }

    /** Comments as the old UserCommentsEntity, newest first, paged by count/since/until on ct. */
    static JsonArray comments(OldApi api, List<JsonObject> list, NewsServer.Req r, boolean withNews) {
        list.sort((a, b) -> Long.compare(num(b, "created"), num(a, "created")));
        long since = r.longParam("since", 0), until = r.longParam("until", 0);
        JsonArray out = new JsonArray();
        for (JsonObject c : list) {
            if (out.size() >= r.intParam("count", 20)) break;
            if ((str(c, "content") == null || str(c, "content").isEmpty()) && (!c.has("img") || c.getAsJsonArray("img").size() == 0)) continue;
            if (num(c, "created") <= since || (until > 0 && num(c, "created") > until)) continue;
            JsonObject from = api.store.users.get(num(c, "publisher_id"));
            JsonObject ref = api.store.comments.get(num(c, "ref_comment_id"));
            JsonObject to = api.store.users.get(c.has("to") ? num(c, "to") : ref == null ? -1 : num(ref, "publisher_id"));
            JsonObject v = jsonObject("id", String.valueOf(num(c, "id")), "ct", num(c, "created"), "txt", str(c, "content"),
                    "from", from == null ? null : api.user(from, r), "to", to == null ? null : api.user(to, r),
                    "img", c.has("img") ? c.get("img") : new JsonArray());
            JsonObject n = api.store.news.get(num(c, "target"));
            if (withNews && n != null) v.add("news", api.news(n, r));
            out.add(v);
        }
        return out;
    }

    private static JsonObject message(OldApi api, JsonObject m, NewsServer.Req r) {
        String text = str(m.getAsJsonObject("content"), "c");
        return jsonObject("id", String.valueOf(num(m, "id")), "from", api.user(api.store.users.get(num(m, "formId")), r),
                "to", api.user(api.store.users.get(num(m, "toId")), r), "ct", num(m, "ct"), "txt", text, "text", text,
                "tp", num(m, "type"), "isNew", !m.has("read"));
    }

    /** Keeps the uploaded picture (form field "bin") under /files/ and returns its record. */
    private static JsonObject upload(OldApi api, NewsServer.Req r) throws Exception {
        for (Object[] f : r.files) {
            byte[] data = (byte[]) f[2];
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
            if (img == null) throw new NewsServer.ApiError(OldApi.UNPROCESSABLE, "不是图片文件");
            String fileName = (String) f[1];
            String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
            long id = api.store.nextId();
            api.store.putFile(id + (ext.matches("\\.(png|jpe?g|gif|webp)") ? ext : ".jpg"), data);
            return jsonObject("id", id, "width", img.getWidth(), "height", img.getHeight());
        }
        throw new NewsServer.ApiError(OldApi.UNPROCESSABLE, "没有收到文件");
    }
}
