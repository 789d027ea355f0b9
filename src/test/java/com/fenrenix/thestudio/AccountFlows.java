package com.fenrenix.thestudio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenrenix.thestudio.core.api.manager.ApiManager;
import com.fenrenix.thestudio.core.prefs.DebugPrefs;
import com.fenrenix.thestudio.register.RegisterActivity;
import com.fenrenix.thestudio.widgets.CanClearEditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.server.NewsServer;

/**
 * What the account tests do as a user would: type, tap, wait for the stand-in server's answer,
 * and register a phone number with the SMS code the server sends.
 */
public final class AccountFlows {

    private AccountFlows() {
    }

    /** The app talks to the test API, the plain-http one that the stand-in server answers. */
    public static void useTestApi() {
        DebugPrefs.setTestApi(RuntimeEnvironment.getApplication(), true);
        ApiManager.getInstance().setTestApi(true);
    }

    /**
     * Runs the paused main looper, its clock 50 ms a turn (dialog animations), until the condition
     * holds; answers arrive on OkHttp's threads.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    public static void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        if (view instanceof CanClearEditText) {
            ((CanClearEditText) view).setText(text);
        } else {
            ((TextView) view).setText(text);
        }
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Asks for an SMS code by tapping sendId and waits until the server has issued a new one. */
    public static String smsCode(Activity activity, int sendId) throws Exception {
        final String before = NewsServer.lastSmsCode();
        tap(activity, sendId);
        await(() -> NewsServer.lastSmsCode() != null && !NewsServer.lastSmsCode().equals(before));
        return NewsServer.lastSmsCode();
    }

    /** Registers mobile and password on the register screen; the app is logged in afterwards. */
    public static RegisterActivity register(String mobile, String password) throws Exception {
        useTestApi();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.et_mobile, mobile);
        type(activity, R.id.et_password, password);
        type(activity, R.id.et_code, smsCode(activity, R.id.tv_send_code));
        tap(activity, R.id.tv_next);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return activity;
    }
}
