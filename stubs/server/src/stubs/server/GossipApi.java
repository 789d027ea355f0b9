package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.Store.str;

/**
 * The news server stand-in's old-API tip-offs (/api/gossip) and recruitment forms
 * (/api/me/recruitment), kept per signed-in user, in the old wire shape: a tip-off is
 * {id, mobile, email, weixin, qq, txt, ct}, a form {id, name, sex, age, mobile, province, city,
 * area, hasPhotoGear, photoGear, hasVehicle, vehicle, ct}. Called under the server's store lock.
 */
final class GossipApi {
    private static final String[] GOSSIP_FIELDS = {"mobile", "email", "weixin", "qq", "txt"};
    private static final String[] FORM_FIELDS = {"name", "sex", "age", "mobile", "province", "city", "area",
            "hasPhotoGear", "photoGear", "hasVehicle", "vehicle"};

    private final Store store;
    /** user id -> that user's tip-offs, oldest first */
    private final Map<Long, List<JsonObject>> gossip = new HashMap<>();
    private final Map<Long, JsonObject> forms = new HashMap<>();

    GossipApi(Store store) {
        this.store = store;
    }

    /** The user's tip-offs, newest first, one page (page from 1). */
    List<JsonObject> list(long user, int page, int size) {
        List<JsonObject> mine = new ArrayList<>(mine(user));
        Collections.reverse(mine);
        int from = Math.min(mine.size(), (Math.max(1, page) - 1) * size);
        return mine.subList(from, Math.min(mine.size(), from + size));
    }

    /** A new tip-off, or (id given) the user's tip-off with that id rewritten. */
    String post(long user, String id, JsonObject json) {
        String txt = json == null ? null : str(json, "txt");
        if (txt == null || txt.trim().isEmpty()) throw new NewsServer.ApiError(NewsServer.BAD_REQUEST, "爆料内容为空");
        JsonObject g = id == null ? null : find(user, id);
        if (id != null && g == null) throw new NewsServer.ApiError(NewsServer.NOT_FOUND, "爆料不存在");
        if (g == null) {
            g = new JsonObject();
            g.addProperty("id", String.valueOf(store.nextId()));
            mine(user).add(g);
        }
        for (String f : GOSSIP_FIELDS) g.addProperty(f, str(json, f) == null ? "" : str(json, f));
        g.addProperty("ct", System.currentTimeMillis());
        return "爆料成功";
    }

    /** Removes the user's tip-offs whose ids are listed under "ids". */
    String batchDelete(long user, JsonObject json) {
        if (json == null || !json.has("ids")) throw new NewsServer.ApiError(NewsServer.BAD_REQUEST, "参数错误：ids");
        for (JsonElement id : json.getAsJsonArray("ids")) mine(user).remove(find(user, id.getAsString()));
        return "删除成功";
    }

    /** The user's recruitment form, or null when none was sent. */
    JsonObject form(long user) {
        return forms.get(user);
    }

    /** Keeps the recruitment form sent, in place of any earlier one. */
    String saveForm(long user, JsonObject json) {
        if (json == null) throw new NewsServer.ApiError(NewsServer.BAD_REQUEST, "报名信息为空");
        JsonObject form = new JsonObject();
        form.addProperty("id", forms.containsKey(user) ? str(forms.get(user), "id") : String.valueOf(store.nextId()));
        for (String f : FORM_FIELDS) {
            if (json.has(f)) form.add(f, json.get(f));
        }
        form.addProperty("ct", System.currentTimeMillis());
        forms.put(user, form);
        return "报名成功";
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
