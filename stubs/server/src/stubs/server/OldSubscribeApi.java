package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.NewsServer.jsonObject;
import static stubs.server.Store.num;
import static stubs.server.Store.str;

/**
 * The old API's subscriptions: keywords, authors and channels to follow, what a user follows, the
 * news of those follows, of a keyword and of friends, and follow recommendations (TheStudioLoading,
 * ApiClient).
 * A keyword is a star of the store (category 0; following it is the program's star follow) or a
 * news tag (category 1; the curated tags of the config are channels, type 1, the others words,
 * type 0); an author is a user (following one is the program's user follow). Numeric keyword ids:
 * a star's own id, a tag's id given out when the tag is first seen.
 */
final class OldSubscribeApi {
    private final OldApi api;
    private final Store store;
    /** Tag name -> keyword id. */
    private final Map<String, Long> tagIds = new LinkedHashMap<>();

    private OldSubscribeApi(OldApi api) {
        this.api = api;
        this.store = api.store;
    }

    static void routes(OldApi api) {
        OldSubscribeApi s = new OldSubscribeApi(api);
        api.get("keyword", r -> s.page(r.intParam("category", 1) == 0 ? s.stars(r) : s.tags(r, -1), r));
        api.post("keyword/{id}/subscribe", r -> s.followKeyword(r, true));
        api.delete("keyword/{id}/subscribe", r -> s.followKeyword(r, false));
        api.get("author", r -> s.page(s.authors(r), r));
        api.get("me/subscribe", r -> s.subscriptions(num(OldApi.me(r), "id"), r));
        api.get("user/{id}/subscribe", r -> s.subscriptions(num(api.userById(String.valueOf(r.ids.get(0))), "id"), r));
        api.post("user/{id}/subscribe", r -> s.followUser(r, true));
        api.delete("user/{id}/subscribe", r -> s.followUser(r, false));
        api.get("news/subscribe", s::subscribedNews);
        api.get("news/friends", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (long id : s.followed("u", num(OldApi.me(r), "id"))) list.addAll(api.server.published(id));
            return s.withKeywords(api.newsList(list, r), r.uid());
        });
        api.get("keyword/{id}/news", r -> s.withKeywords(api.newsList(s.newsOf(r.ids.get(0)), r), r.uid()));
        api.get("channel/{id}/news", r -> s.withKeywords(api.newsList(s.newsOf(r.ids.get(0)), r), r.uid()));
        api.get("recommend/order", r -> jsonObject("star", s.stars(r), "channel", s.tags(r, 1), "word", s.tags(r, 0), "author", s.authors(r)));
        OldTagApi.routes(api, s);
    }

    /** Ids the user follows of a kind ("u" users, "s" stars, "k" tags), last followed first. */
    private List<Long> followed(String kind, long who) {
        List<Long> ids = new ArrayList<>();
        for (String k : store.follows.keySet()) {
            if (k.startsWith(kind + ":" + who + ":")) ids.add(0, Long.parseLong(k.substring(k.lastIndexOf(':') + 1)));
        }
        return ids;
    }

    /** The tags of the config and of the published news, each with its id. */
    private Map<String, Long> tagIds() {
        for (JsonElement t : store.config.getAsJsonArray("tags")) tagId(t.getAsString());
        for (JsonObject n : api.server.published(-1)) {
            if (n.has("tags") && n.get("tags").isJsonArray()) {
                for (JsonElement t : n.getAsJsonArray("tags")) tagId(t.getAsString());
            }
        }
        return tagIds;
    }

    long tagId(String tag) {
        Long id = tagIds.get(tag);
        if (id == null) tagIds.put(tag, id = store.nextId());
        return id;
    }

    private boolean channel(String tag) {
        for (JsonElement t : store.config.getAsJsonArray("tags")) if (t.getAsString().equals(tag)) return true;
        return false;
    }

    private JsonObject starKeyword(JsonObject s, long who) {
        long id = num(s, "id");
        return jsonObject("id", String.valueOf(id), "name", str(s, "cnName"), "desc", str(s, "describ"), "img", str(s, "pic"),
                "subStatus", store.follows("s", who, id) ? 1 : 0, "type", 0, "category", 0);
    }

    private JsonObject tagKeyword(String tag, long who) {
        long id = tagId(tag);
        return jsonObject("id", String.valueOf(id), "name", tag, "desc", "#" + tag + "#", "subStatus", store.follows("k", who, id) ? 1 : 0,
                "type", channel(tag) ? 1 : 0, "category", 1);
    }

    List<JsonObject> stars(NewsServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : store.stars.values()) list.add(starKeyword(s, r.uid()));
        return list;
    }

    /** Tag keywords of a type (-1 any). */
    List<JsonObject> tags(NewsServer.Req r, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (String tag : tagIds().keySet()) {
            if (type < 0 || channel(tag) == (type == 1)) list.add(tagKeyword(tag, r.uid()));
        }
        return list;
    }

    /** The other users, those with the most published news first. */
    private List<JsonObject> authors(NewsServer.Req r) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject u : store.users.values()) if (num(u, "id") != r.uid()) users.add(u);
        users.sort((a, b) -> api.server.published(num(b, "id")).size() - api.server.published(num(a, "id")).size());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : users) list.add(api.user(u, r));
        return list;
    }

    private JsonObject page(List<JsonObject> all, NewsServer.Req r) {
        int page = Math.max(1, r.intParam("page", 1)), size = Math.max(1, r.intParam("size", 20));
        JsonArray data = new JsonArray();
        for (JsonObject k : all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))) data.add(k);
        return jsonObject("page", page, "size", size, "total", all.size(), "data", data);
    }

    /** What a user follows, as the old OrderListEntity lists star, news (tags) and author. */
    private JsonObject subscriptions(long who, NewsServer.Req r) {
        JsonArray stars = new JsonArray(), tags = new JsonArray(), authors = new JsonArray();
        for (long id : followed("s", who)) if (store.stars.containsKey(id)) stars.add(starKeyword(store.stars.get(id), r.uid()));
        for (long id : followed("k", who)) {
            for (Map.Entry<String, Long> t : tagIds().entrySet()) if (t.getValue() == id) tags.add(tagKeyword(t.getKey(), r.uid()));
        }
        for (long id : followed("u", who)) {
            if (!store.users.containsKey(id)) continue;
            JsonObject u = api.user(store.users.get(id), r);
            u.addProperty("category", -1);
            authors.add(u);
        }
        return jsonObject("star", stars, "news", tags, "author", authors);
    }

    private Object followKeyword(NewsServer.Req r, boolean add) {
        long who = num(OldApi.me(r), "id"), id = r.ids.get(0);
        String kind = store.stars.containsKey(id) ? "s" : "k";
        if (kind.equals("k") && !tagIds().containsValue(id)) throw new NewsServer.ApiError(OldApi.NOT_FOUND, "关键词不存在");
        return follow(kind + ":" + who + ":" + id, add);
    }

    private Object followUser(NewsServer.Req r, boolean add) {
        long who = num(OldApi.me(r), "id"), id = num(api.userById(String.valueOf(r.ids.get(0))), "id");
        if (id == who) throw new NewsServer.ApiError(OldApi.UNPROCESSABLE, "不能关注自己");
        return follow("u:" + who + ":" + id, add);
    }

    private Object follow(String key, boolean add) {
        if (add) store.follows.putIfAbsent(key, System.currentTimeMillis());
        else store.follows.remove(key);
        return jsonObject("status", 1);
    }

    /** The published news of a keyword: a star's (by its ids or name among the tags) or a tag's. */
    private List<JsonObject> newsOf(long keyword) {
        JsonObject star = store.stars.get(keyword);
        String name = star != null ? str(star, "cnName") : null;
        for (Map.Entry<String, Long> t : tagIds().entrySet()) if (t.getValue() == keyword) name = t.getKey();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : api.server.published(-1)) {
            boolean of = n.has("tags") && n.get("tags").isJsonArray() && name != null && n.getAsJsonArray("tags").toString().contains("\"" + name + "\"");
            if (star != null && n.has("star_ids")) for (JsonElement s : n.getAsJsonArray("star_ids")) of |= s.getAsLong() == keyword;
            if (of) list.add(n);
        }
        return list;
    }

    /** News of the keywords and authors the caller follows, each with a followed keyword first. */
    private Object subscribedNews(NewsServer.Req r) {
        long who = num(OldApi.me(r), "id");
        List<Long> keywords = new ArrayList<>(followed("s", who));
        keywords.addAll(followed("k", who));
        List<JsonObject> list = new ArrayList<>();
        for (long k : keywords) for (JsonObject n : newsOf(k)) if (!list.contains(n)) list.add(n);
        for (long u : followed("u", who)) for (JsonObject n : api.server.published(u)) if (!list.contains(n)) list.add(n);
        JsonArray page = withKeywords(api.newsList(list, r), who);
        for (JsonElement e : page) {
            JsonArray kws = e.getAsJsonObject().getAsJsonArray("keyword"), sorted = new JsonArray();
            for (JsonElement k : kws) if (num(k.getAsJsonObject(), "subStatus") == 1) sorted.add(k);
            for (JsonElement k : kws) if (num(k.getAsJsonObject(), "subStatus") != 1) sorted.add(k);
            e.getAsJsonObject().add("keyword", sorted);
        }
        return page;
    }

    /** Adds to each old NewsEntity its keywords: its stars, then its other tags. */
    private JsonArray withKeywords(JsonArray news, long who) {
        for (JsonElement e : news) {
            JsonObject v = e.getAsJsonObject(), n = store.news.get(Long.parseLong(str(v, "id")));
            JsonArray keywords = new JsonArray();
            List<String> names = new ArrayList<>();
            if (n.has("star_ids")) {
                for (JsonElement s : n.getAsJsonArray("star_ids")) {
                    JsonObject star = store.stars.get(s.getAsLong());
                    if (star == null) continue;
                    keywords.add(starKeyword(star, who));
                    names.add(str(star, "cnName"));
                }
            }
            if (n.has("tags") && n.get("tags").isJsonArray()) {
                for (JsonElement t : n.getAsJsonArray("tags")) if (!names.contains(t.getAsString())) keywords.add(tagKeyword(t.getAsString(), who));
            }
            v.add("keyword", keywords);
        }
        return news;
    }
}
