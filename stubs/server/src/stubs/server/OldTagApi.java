package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.Store.num;
import static stubs.server.Store.str;

/**
 * The old API's keyword searches that picture tags are picked from (ApiClient: searchKeywordTags,
 * searchKeywords, submitKeyword), on the keyword model of {@link OldSubscribeApi}: stars, and the
 * news tags (a keyword a user adds becomes a tag there). A keyword's ct is when this server first
 * listed it, so that a search pages back by it.
 */
final class OldTagApi {
    private final Map<String, Long> created = new HashMap<>();
    private long last;

    private OldTagApi() {
    }

    static void routes(OldApi api, OldSubscribeApi keywords) {
        OldTagApi t = new OldTagApi();
        api.get("keyword/tag", r -> {
            List<JsonObject> tags = t.dated(keywords.tags(r, -1));
            int page = Math.max(1, r.intParam("page", 1)), size = Math.max(1, r.intParam("size", 20));
            return OldApi.array(tags.subList(Math.min(tags.size(), (page - 1) * size), Math.min(tags.size(), page * size)));
        });
        api.get("keyword/search", r -> {
            String txt = OldApi.field(r, "txt") == null ? "" : OldApi.field(r, "txt");
            long until = r.longParam("until", 0);
            JsonArray out = new JsonArray();
            for (JsonObject k : t.dated(r.intParam("type", 0) == 0 ? keywords.stars(r) : keywords.tags(r, -1))) {
                if (out.size() < r.intParam("count", 20) && str(k, "name").contains(txt) && (until <= 0 || num(k, "ct") <= until)) out.add(k);
            }
            return out;
        });
        api.post("keyword", r -> {
            OldApi.me(r);
            return String.valueOf(keywords.tagId(OldApi.need(r, "name", "请输入关键词").trim()));
        });
    }

    /** The keywords with their ct, newest first. */
    private List<JsonObject> dated(List<JsonObject> keywords) {
        List<JsonObject> list = new ArrayList<>(keywords);
        for (JsonObject k : list) {
            Long ct = created.get(str(k, "id"));
            if (ct == null) created.put(str(k, "id"), ct = last = Math.max(last + 1, System.currentTimeMillis()));
            k.addProperty("ct", ct);
        }
        list.sort((a, b) -> Long.compare(num(b, "ct"), num(a, "ct")));
        return list;
    }
}
