/*
 * Registers on the given OldApi the handlers for the version notice, posting a comment, received
 * comments and attitudes, the caller's own attitudes, friends, a live channel, the view counter
 * and leaving a live channel, all reading and writing the api's shared Store. received walks
 * store.comments and keeps others' comments on the caller's news, addressed to the caller or
 * answering the caller's comments, split by whether attitude is above 0. attitudes sorts newest
 * first and pages by count, since and until on created; comment lists are shaped by
 * OldNewsApi.comments. A live channel's status is 0 before live_start_time, 1 until live_end_time,
 * then 2.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubs.server.NewsServer.jsonObject;
import static stubs.server.Store.num;
import static stubs.server.Store.str;

/**
 * The old host's paths that only the intermediate client (api.ApiClient) asks: the version notice,
 * comments and attitudes (on the program's comments), received comments and attitudes, friends,
 * and the live channel with its viewer count.
 */
final class OldClientApi {
    private OldClientApi() {
    }

    static void routes(OldApi api) {
        Store store = api.store;
        api.get("app/init", r -> {
            JsonObject v = store.config.getAsJsonObject("version");
            return jsonObject("id", str(v, "version_num"), "code", Integer.parseInt(str(v, "version_num")), "name", str(v, "name"),
                    "txt", str(v, "describ"), "download", str(v, "download_url"), "platform", num(v, "platform_type"),
                    "mustUpdate", num(v, "update_type") == 2 ? 1 : 0, "remind", num(v, "update_type") > 0 ? 1 : 0,
                    "buttonLeft", "以后再说", "buttonRight", "立即更新");
        });
        api.post("comment/add", r -> {
            JsonObject n = store.news.get(r.longParam("id", 0) > 0 ? r.longParam("id", 0) : Long.parseLong(OldApi.need(r, "id", "内容不存在")));
            if (n == null || num(n, "stat") != 1) throw new NewsServer.ApiError(OldApi.NOT_FOUND, "内容不存在");
            JsonArray img = r.json != null && r.json.has("img") && r.json.get("img").isJsonArray() ? r.json.getAsJsonArray("img") : new JsonArray();
            String ref = OldApi.field(r, "ref_comment_id");
            String attitude = OldApi.field(r, "attitude");
            JsonObject c = OldNewsApi.comment(api, r, n, OldApi.field(r, "content"), attitude == null ? 0 : Integer.parseInt(attitude),
                    ref != null && ref.matches("\\d+") ? Long.parseLong(ref) : 0, OldApi.field(r, "to"), img);
            return jsonObject("attitude", num(c, "attitude"), "txt", str(c, "content"));
        });
        api.get("comment/received", r -> OldNewsApi.comments(api, received(api, r, false), r, true));
        api.get("attitude/received", r -> attitudes(api, received(api, r, true), r));
        api.get("attitude/me", r -> {
            long me = num(OldApi.me(r), "id");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject c : store.comments.values()) if (num(c, "publisher_id") == me && num(c, "attitude") > 0) mine.add(c);
            return attitudes(api, mine, r);
        });
        api.get("friends", r -> {
            long me = num(OldApi.me(r), "id");
            JsonArray out = new JsonArray();
            for (String k : store.follows.keySet()) {
                if (k.startsWith("u:" + me + ":")) out.add(api.user(store.users.get(Long.parseLong(k.split(":")[2])), r));
            }
            return out;
        });
        api.get("live", r -> {
            JsonObject l = store.lives.get(r.longParam("live_id", 0));
            if (l == null) throw new NewsServer.ApiError(OldApi.NOT_FOUND, "直播不存在");
            JsonArray programs = new JsonArray();
            int i = 0;
            for (JsonElement e : l.getAsJsonArray("programs")) {
                JsonObject p = e.getAsJsonObject();
                programs.add(jsonObject("id", num(l, "id") + "_" + i++, "name", str(p, "title"), "info", str(p, "program_introduction"),
                        "pst", num(p, "live_start_time"), "pet", num(p, "live_end_time")));
            }
            long now = System.currentTimeMillis();
            String stream = l.getAsJsonArray("live_streams").size() > 0 ? str(l.getAsJsonArray("live_streams").get(0).getAsJsonObject(), "live_url") : null;
            return jsonObject("id", String.valueOf(num(l, "id")), "name", str(l, "channel_name"), "signal", stream, "info", str(l, "channel_introduction"),
                    "briefInfo", str(l, "broadcast_time"), "watchNum", num(l, "watch_number"), "selfDefinedNum", num(l, "watch_number"),
                    "status", now < num(l, "live_start_time") ? 0 : now < num(l, "live_end_time") ? 1 : 2,
                    "st", num(l, "live_start_time"), "et", num(l, "live_end_time"), "program", programs);
        });
        api.post("view/inc_view_counter", r -> {
            r.params.put("type", OldApi.field(r, "type"));
            r.params.put("id", OldApi.field(r, "id"));
            return jsonObject("status", 1, "count", api.server.viewCounter(r));
        });
        api.post("live/exit", r -> {
            JsonObject l = store.lives.get(Long.parseLong(OldApi.need(r, "id", "直播不存在")));
            if (l == null) throw new NewsServer.ApiError(OldApi.NOT_FOUND, "直播不存在");
            l.addProperty("watch_number", Math.max(0, num(l, "watch_number") - 1));
            return jsonObject("status", 1);
        });
    }

    /** Others' comments (or attitudes) on the caller's posts or in reply to the caller. */
    private static List<JsonObject> received(OldApi api, NewsServer.Req r, boolean attitudes) {
        long me = num(OldApi.me(r), "id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : api.store.comments.values()) {
            JsonObject n = num(c, "type") == 4 ? api.store.news.get(num(c, "target")) : null;
            JsonObject ref = api.store.comments.get(num(c, "ref_comment_id"));
            boolean mine = (n != null && num(n, "owner") == me) || num(c, "to") == me || (ref != null && num(ref, "publisher_id") == me);
            if (mine && num(c, "publisher_id") != me && (num(c, "attitude") > 0) == attitudes) list.add(c);
        }
        return list;
    }

    /** Attitudes as the old UserAttitudeEntity, newest first, paged by count/since/until on ct. */
    private static JsonArray attitudes(OldApi api, List<JsonObject> list, NewsServer.Req r) {
        list.sort((a, b) -> Long.compare(num(b, "created"), num(a, "created")));
        long since = r.longParam("since", 0), until = r.longParam("until", 0);
        JsonArray out = new JsonArray();
        for (JsonObject c : list) {
            if (out.size() >= r.intParam("count", 20)) break;
            if (num(c, "created") <= since || (until > 0 && num(c, "created") > until)) continue;
            JsonObject from = api.store.users.get(num(c, "publisher_id")), n = api.store.news.get(num(c, "target"));
            JsonObject v = jsonObject("id", String.valueOf(num(c, "id")), "txt", str(c, "content"), "ct", num(c, "created"),
                    "attitude", num(c, "attitude"), "upNum", num(c, "hot"), "from", from == null ? null : api.user(from, r),
                    "img", c.has("img") ? c.get("img") : new JsonArray());
            if (n != null) {
                v.add("news", api.news(n, r));
                v.add("to", v.getAsJsonObject("news").get("user"));
            }
            out.add(v);
        }
        return out;
    }
}
