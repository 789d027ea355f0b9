package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The news server stand-in's memory: records as Gson objects, filled from seed.json (classpath
 * stubserver/) at start; everything else comes from requests. Not thread-safe: NewsServer holds
 * its lock around every request.
 */
final class Store {
    final long started = System.currentTimeMillis();
    private long seq = 10000;

    final JsonObject config;
    final JsonObject editor;
    final List<JsonObject> categories = new ArrayList<>();
    final List<JsonObject> tvCategories = new ArrayList<>();
    final JsonArray starFocus;
    final JsonArray tvFocus;
    final Map<Long, JsonObject> users = new LinkedHashMap<>();
    final Map<Long, JsonObject> news = new LinkedHashMap<>();
    final Map<Long, JsonObject> stars = new LinkedHashMap<>();
    final Map<Long, JsonObject> lives = new LinkedHashMap<>();
    final Map<Long, JsonObject> comments = new LinkedHashMap<>();
    /** interact id -> {id, subjects: [{idx, options: [option idx...]}]} */
    final Map<Long, JsonObject> interacts = new HashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    /** "purpose:mobile" -> {code, expires} */
    final Map<String, long[]> smsCodes = new HashMap<>();
    /** "u:who:whom" (user follows user) and "s:who:star" -> time */
    final Map<String, Long> follows = new LinkedHashMap<>();
    /** "comment:user:id", "live:user:id", "vote:user:interact" */
    final Set<String> marks = new HashSet<>();
    /** "interact:subject:option" -> votes */
    final Map<String, Integer> votes = new HashMap<>();
    final Map<String, Integer> searches = new LinkedHashMap<>();
    final List<JsonObject> messages = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final Map<String, JsonObject> upTokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();

    Store() throws IOException {
        JsonObject seed = JsonParser.parseString(new String(resource("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement f : seed.getAsJsonArray("files")) {
            String name = f.getAsString();
            putFile(name, resource("files/" + name));
        }
        config = seed.getAsJsonObject("config");
        editor = seed.getAsJsonObject("editor");
        starFocus = seed.getAsJsonArray("star_focus");
        tvFocus = seed.getAsJsonArray("tv_focus");
        for (JsonElement e : seed.getAsJsonArray("categories")) categories.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("tv_categories")) tvCategories.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("stars")) {
            JsonObject s = e.getAsJsonObject();
            for (JsonElement t : s.getAsJsonArray("traces")) {
                JsonObject trace = t.getAsJsonObject();
                trace.addProperty("date", date(started + trace.get("day").getAsLong() * 86400000L, "yyyy-MM-dd"));
            }
            stars.put(s.get("id").getAsLong(), s);
        }
        for (JsonElement e : seed.getAsJsonArray("lives")) {
            JsonObject l = e.getAsJsonObject();
            l.addProperty("live_start_time", started + l.get("start_min").getAsLong() * 60000L);
            l.addProperty("live_end_time", started + l.get("end_min").getAsLong() * 60000L);
            for (JsonElement p : l.getAsJsonArray("programs")) {
                JsonObject program = p.getAsJsonObject();
                program.addProperty("live_start_time", started + program.get("start_min").getAsLong() * 60000L);
                program.addProperty("live_end_time", started + program.get("end_min").getAsLong() * 60000L);
            }
            lives.put(l.get("id").getAsLong(), l);
        }
        for (JsonElement e : seed.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            long created = started - n.get("age_min").getAsLong() * 60000L;
            n.addProperty("created", created);
            n.addProperty("publish_time", date(created, "yyyy-MM-dd HH:mm"));
            n.addProperty("stat", 1);
            n.addProperty("owner", 0);
            addInteracts(n);
            news.put(n.get("id").getAsLong(), n);
        }
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/" + name)) {
            if (in == null) throw new IOException("missing seed resource stubserver/" + name);
            return readAll(in);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    long nextId() {
        return ++seq;
    }

    void putFile(String name, byte[] data) {
        files.put(name, data);
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        fileTypes.put(name, ext.equals("png") ? "image/png" : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                : ext.equals("mp4") ? "video/mp4" : "application/octet-stream");
    }

    /** Registers the votes a news item carries: a vote item's options, or the subjects of its interacts. */
    void addInteracts(JsonObject n) {
        if (n.has("interaction_id") && n.has("option_list")) {
            JsonArray options = new JsonArray();
            for (JsonElement o : n.getAsJsonArray("option_list")) options.add(o.getAsJsonObject().get("option_idx"));
            JsonObject subject = new JsonObject();
            subject.addProperty("idx", 0);
            subject.add("options", options);
            JsonArray subjects = new JsonArray();
            subjects.add(subject);
            JsonObject interact = new JsonObject();
            interact.addProperty("id", n.get("interaction_id").getAsLong());
            interact.add("subjects", subjects);
            interacts.put(n.get("interaction_id").getAsLong(), interact);
        }
        List<JsonObject> infos = new ArrayList<>();
        if (n.has("interact_info")) infos.add(n.getAsJsonObject("interact_info"));
        if (n.has("inline_conf")) {
            for (JsonElement i : n.getAsJsonObject("inline_conf").getAsJsonArray("interacts")) {
                infos.add(i.getAsJsonObject().getAsJsonObject("interact_info"));
            }
        }
        for (JsonObject info : infos) {
            JsonArray subjects = new JsonArray();
            for (JsonElement s : info.getAsJsonArray("subjects")) {
                JsonArray options = new JsonArray();
                for (JsonElement o : s.getAsJsonObject().getAsJsonArray("options")) options.add(o.getAsJsonObject().get("idx"));
                JsonObject subject = new JsonObject();
                subject.add("idx", s.getAsJsonObject().get("idx"));
                subject.add("options", options);
                subjects.add(subject);
            }
            JsonObject interact = new JsonObject();
            interact.add("id", info.get("id"));
            interact.add("subjects", subjects);
            interacts.put(info.get("id").getAsLong(), interact);
        }
    }

    static String date(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    static String hash(String salt, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    JsonObject userByMobile(String mobile) {
        for (JsonObject u : users.values()) {
            if (mobile != null && mobile.equals(str(u, "mobile"))) return u;
        }
        return null;
    }

    boolean follows(String kind, long who, long whom) {
        return follows.containsKey(kind + ":" + who + ":" + whom);
    }

    int count(String prefix, String suffix) {
        int n = 0;
        for (String k : follows.keySet()) if (k.startsWith(prefix) && (suffix == null || k.endsWith(suffix))) n++;
        return n;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static long num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }
}
