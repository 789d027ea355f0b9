package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.NewsServer.jsonObject;
import static stubs.server.Store.num;
import static stubs.server.Store.str;

/**
 * The old API's paths for news by place (nearby news, cities with news, a city's news and the
 * cities to recommend), from the places the store's news carry (geo_info: lonlat, and the city in
 * lvl4_addr). Dates are the news' publishing days, yyyy-MM-dd; distances are in metres.
 */
final class OldNearApi {
    private OldNearApi() {
    }

    static void routes(OldApi api) {
        // ?longitude&latitude[&radius][&date][&type][&count]: nearest first
        api.get("news/near", r -> {
            double lon = Double.parseDouble(OldApi.need(r, "longitude", "缺少经度")), lat = Double.parseDouble(OldApi.need(r, "latitude", "缺少纬度"));
            long radius = r.longParam("radius", 0);
            List<JsonObject> near = new ArrayList<>();
            for (JsonObject n : placed(api, r)) {
                if (radius <= 0 || distance(lat, lon, n) <= radius) near.add(n);
            }
            near.sort(Comparator.comparingDouble(n -> distance(lat, lon, n)));
            JsonArray out = new JsonArray();
            for (JsonObject n : near.subList(0, Math.min(near.size(), r.intParam("count", 100)))) out.add(api.news(n, r));
            return out;
        });
        // ?[date][&type]: the cities with news, each with its count and the middle of its news' places
        api.get("news/city", r -> cities(api, r));
        // ?date: the cities that have news that day
        api.get("city/recommend", r -> cities(api, r));
        // ?city[&date]: a city's news, newest first
        api.get("city/news", r -> {
            String city = OldApi.need(r, "city", "缺少城市");
            JsonArray out = new JsonArray();
            for (JsonObject n : placed(api, r)) if (city.equals(city(n))) out.add(api.news(n, r));
            return out;
        });
    }

    /** Published news with a place, of the request's date and type when it names them, newest first. */
    private static List<JsonObject> placed(OldApi api, NewsServer.Req r) {
        String date = r.param("date");
        int type = r.intParam("type", -1);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : api.store.news.values()) {
            if (num(n, "stat") != 1 || place(n) == null) continue;
            if (date != null && !date.equals(Store.date(num(n, "created"), "yyyy-MM-dd"))) continue;
            // the map's kinds: 0 the editors' news, 1 users' news, 2 news of things to come
            if (type != -1 && type != (num(n, "display") == 1 ? 2 : num(n, "owner") == 0 ? 0 : 1)) continue;
            out.add(n);
        }
        out.sort(Comparator.comparingLong(n -> -num(n, "created")));
        return out;
    }

    private static JsonArray cities(OldApi api, NewsServer.Req r) {
        Map<String, List<JsonObject>> byCity = new LinkedHashMap<>();
        for (JsonObject n : placed(api, r)) {
            if (city(n) != null) byCity.computeIfAbsent(city(n), k -> new ArrayList<>()).add(n);
        }
        List<JsonObject> cities = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : byCity.entrySet()) {
            double lat = 0, lon = 0;
            for (JsonObject n : e.getValue()) {
                lat += place(n)[0] / e.getValue().size();
                lon += place(n)[1] / e.getValue().size();
            }
            JsonArray coordinates = new JsonArray();
            coordinates.add(lon);
            coordinates.add(lat);
            cities.add(jsonObject("name", e.getKey(), "count", e.getValue().size(), "latitude", lat, "longitude", lon,
                    "geo", jsonObject("coordinates", coordinates)));
        }
        cities.sort(Comparator.comparingLong(c -> -num(c, "count")));
        return OldApi.array(cities);
    }

    /** {latitude, longitude} of a news item's place, or null. */
    static double[] place(JsonObject n) {
        JsonElement geo = n.get("geo_info");
        if (geo == null || !geo.isJsonObject() || !geo.getAsJsonObject().has("lonlat")) return null;
        JsonObject lonlat = geo.getAsJsonObject().getAsJsonObject("lonlat");
        return new double[]{lonlat.get("lat").getAsDouble(), lonlat.get("lon").getAsDouble()};
    }

    static String city(JsonObject n) {
        JsonElement addr = n.getAsJsonObject("geo_info").get("lvl4_addr");
        return addr != null && addr.isJsonObject() && addr.getAsJsonObject().has("city")
                ? str(addr.getAsJsonObject().getAsJsonObject("city"), "name") : null;
    }

    /** Metres from a point to a news item's place, on a sphere of the earth's mean radius. */
    private static double distance(double lat, double lon, JsonObject n) {
        double[] p = place(n);
        double dLat = Math.toRadians(p[0] - lat), dLon = Math.toRadians(p[1] - lon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(p[0])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
