package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.NewsServer.jsonObject;
import static stubs.server.Store.num;
import static stubs.server.Store.str;

/**
 * The old API's tip-offs (/api/gossip) and recruitment forms (/api/me/recruitment), kept per
 * signed-in user, in the old wire shape: a tip-off is {id, mobile, email, weixin, qq, txt, ct}, a
 * form {id, name, sex, age, mobile, province, city, area, hasPhotoGear, photoGear, hasVehicle,
 * vehicle, ct}. Called under the server's store lock.
 */
final class GossipApi {
    private static final String[] GOSSIP_FIELDS = {"mobile", "email", "weixin", "qq", "txt"};
    private static final String[] FORM_FIELDS = {"name", "sex", "age", "mobile", "province", "city", "area",
            "hasPhotoGear", "photoGear", "hasVehicle", "vehicle"};

    private final Store store;
    /** user id -> that user's tip-offs, oldest first */
    private final Map<Long, List<JsonObject>> gossip = new HashMap<>();
    private final Map<Long, JsonObject> forms = new HashMap<>();

    private GossipApi(Store store) {
        this.store = store;
    }

    static void routes(OldApi api) {
        GossipApi g = new GossipApi(api.store);
        api.get("gossip", r -> g.list(num(OldApi.me(r), "id"), r.intParam("page", 1), r.intParam("size", 20)));
        api.post("gossip", r -> g.post(num(OldApi.me(r), "id"), null, r));
        api.post("gossip/{id}", r -> g.post(num(OldApi.me(r), "id"), String.valueOf(r.ids.get(0)), r));
        api.post("gossip/batchDelete", r -> g.batchDelete(num(OldApi.me(r), "id"), r.json));
        api.get("me/recruitment", r -> g.forms.get(num(OldApi.me(r), "id")));
        api.post("me/recruitment", r -> g.saveForm(num(OldApi.me(r), "id"), r.json));
    }

    /** The user's tip-offs, newest first, one page (pages from 1). */
    private List<JsonObject> list(long user, int page, int size) {
        List<JsonObject> mine = new ArrayList<>(mine(user));
        Collections.reverse(mine);
        int from = Math.min(mine.size(), (Math.max(1, page) - 1) * size);
        return mine.subList(from, Math.min(mine.size(), from + size));
    }

    /** A new tip-off, or (id given) the user's tip-off with that id rewritten. */
    private JsonObject post(long user, String id, NewsServer.Req r) {
        OldApi.need(r, "txt", "爆料内容为空");
        JsonObject g = id == null ? null : find(user, id);
        if (id != null && g == null) throw new NewsServer.ApiError(OldApi.NOT_FOUND, "爆料不存在");
        if (g == null) {
            g = jsonObject("id", String.valueOf(store.nextId()));
            mine(user).add(g);
        }
        for (String f : GOSSIP_FIELDS) {
            String v = OldApi.field(r, f);
            g.addProperty(f, v == null ? "" : v);
        }
        g.addProperty("ct", System.currentTimeMillis());
        return jsonObject("status", 1);
    }

    /** Removes the user's tip-offs whose ids are listed under "ids". */
    private JsonObject batchDelete(long user, JsonObject json) {
        if (json == null || !json.has("ids")) throw new NewsServer.ApiError(OldApi.UNPROCESSABLE, "请选择要删除的爆料");
        for (JsonElement id : json.getAsJsonArray("ids")) mine(user).remove(find(user, id.getAsString()));
        return jsonObject("status", 1);
    }

    /** Keeps the recruitment form sent, in place of any earlier one. */
    private JsonObject saveForm(long user, JsonObject json) {
        if (json == null) throw new NewsServer.ApiError(OldApi.UNPROCESSABLE, "报名信息为空");
        JsonObject form = jsonObject("id", forms.containsKey(user) ? str(forms.get(user), "id") : String.valueOf(store.nextId()));
        for (String f : FORM_FIELDS) {
            if (json.has(f)) form.add(f, json.get(f));
        }
        form.addProperty("ct", System.currentTimeMillis());
        forms.put(user, form);
        return jsonObject("status", 1);
    }

    private List<JsonObject> mine(long user) {
        return gossip.computeIfAbsent(user, u -> new ArrayList<>());
    }

    private JsonObject find(long user, String id) {
        for (JsonObject g : mine(user)) {
            if (id.equals(str(g, "id"))) return g;
        }
        return null;
    }
}
