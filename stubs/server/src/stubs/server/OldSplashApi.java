package stubs.server;

import com.google.gson.JsonObject;

import static stubs.server.NewsServer.jsonObject;
import static stubs.server.Store.str;

/**
 * The old API's ad (TheStudioLoading.getAdvert, GET /api/pub/ad) from the same splash screen setting
 * that the program's app/init hands out: {ad: image URL, ct}, no ad while the setting is off.
 */
final class OldSplashApi {
    private OldSplashApi() {
    }

    static void routes(OldApi api) {
        api.get("pub/ad", r -> {
            JsonObject splash = api.store.config.getAsJsonObject("splash_screen");
            boolean on = splash != null && splash.has("stat") && splash.get("stat").getAsBoolean();
            return jsonObject("ad", on ? str(splash, "image_url") : null, "ct", api.store.started);
        });
    }
}
