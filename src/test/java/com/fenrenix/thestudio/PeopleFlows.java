package com.fenrenix.thestudio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.core.api.manager.ApiManager;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.UserEntity;
import com.fenrenix.thestudio.core.prefs.DebugPrefs;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.NewsServer;

/**
 * What other people do on the stand-in server (register, post, comment) as plain HTTP clients,
 * and signing one of them in to the app as its login screen leaves it.
 */
public final class PeopleFlows {

    private PeopleFlows() {
    }

    /** Registers a phone user and returns the server's {token, user}. */
    public static JsonObject register(String mobile) throws Exception {
        call("POST", "user/sms_code/register", null, "mobile=" + mobile, null);
        return call("POST", "user/register", null, "mobile=" + mobile + "&password=abc123456&sms_code="
                + NewsServer.lastSmsCode(), null).getAsJsonObject("data");
    }

    /** The app as LoginFragment leaves it after a login, talking to the test API. */
    public static void signIn(JsonObject account) {
        Context context = RuntimeEnvironment.getApplication();
        DebugPrefs.setTestApi(context, true);
        ApiManager.getInstance().setTestApi(true);
        UserEntity user = new Gson().fromJson(account.get("user"), UserEntity.class);
        UserPrefs.setUser(context, user);
        UserPrefs.setUserId(context, user.getId());
        UserPrefs.setUserToken(context, account.get("token").getAsString());
        UserPrefs.setLoggedIn(context, true);
    }

    public static long id(JsonObject account) {
        return account.getAsJsonObject("user").get("id").getAsLong();
    }

    public static String name(JsonObject account) {
        return account.getAsJsonObject("user").get("name").getAsString();
    }

    /** Posts an article with one paragraph; returns its id. */
    public static long publish(JsonObject account, String title, String text) throws Exception {
        String body = "{\"title\":\"" + title + "\",\"type\":0,\"paragraph\":[{\"type\":0,\"text\":\"" + text + "\"}]}";
        return call("POST", "ugc/publish", account, null, body).getAsJsonObject("data").get("id").getAsLong();
    }

    public static void comment(JsonObject account, long newsId, String content) throws Exception {
        call("POST", "comment/add", account, "type=4&id=" + newsId + "&content=" + URLEncoder.encode(content, "UTF-8"), null);
    }

    public static JsonObject call(String method, String path, JsonObject account, String form, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/api/" + path).openConnection();
        c.setRequestMethod(method);
        if (account != null) c.setRequestProperty("X-Auth-Token", account.get("token").getAsString());
        String body = form != null ? form : json;
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", form != null ? "application/x-www-form-urlencoded" : "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        }
        JsonObject env = JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
        if (env.get("code").getAsInt() != 0) throw new AssertionError(path + ": " + env);
        return env;
    }

    /**
     * Runs the paused main looper, its clock 50 ms on each turn (for dialogs' animations), until the
     * condition holds; answers arrive on OkHttp's threads.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** A screen to start others from, as the app's screens do. */
    public static Activity screen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Builds, starts and shows the activity that the app last asked to start. */
    public static <T extends Activity> T next(Class<T> activityClass) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** The entities listed under root by an adapter of adapterClass (none before that list exists). */
    public static <T extends BaseEntity> List<T> items(View root, Class<? extends EntityAdapter<T>> adapterClass) {
        List<T> items = new ArrayList<>();
        if (root instanceof ListView) {
            ListAdapter adapter = ((ListView) root).getAdapter();
            if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            if (adapterClass.isInstance(adapter)) {
                EntityAdapter<T> entities = adapterClass.cast(adapter);
                for (int i = 0; i < entities.getCount(); i++) items.add(entities.getItemAt(i));
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                items.addAll(items(((ViewGroup) root).getChildAt(i), adapterClass));
            }
        }
        return items;
    }

    /** The shown text view under root that reads text, or null. */
    public static TextView shownText(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
