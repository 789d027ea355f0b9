/*
 * Checks the older TheStudioLoading request layer against a stub server. The callback writes which
 * method fired into a one-slot array, and call clears that slot, runs the request, and waits for a
 * new value. Each test builds its own activity and server and tears both down. The test asks for a
 * registration code and expects a wrong code to fail with the 422 exception text. It then
 * registers with the code the server last sent and parses the body as a UserEntity.
 */
package com.fenrenix.thestudio.net;

import static com.fenrenix.thestudio.AccountFlows.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.fenrenix.thestudio.entity.UserEntity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class TheStudioRequestTest {
    private NewsServer server;
    private ActivityController<Activity> screen;

    /** What the old layer handed to the callback: "ok:" + body, "err:" + exception or "net". */
    private final String[] outcome = new String[1];
    /**
     * Each method writes a distinct prefix: "net", "err:" plus the exception's text, or "ok:" plus
     * the body. A later outcome overwrites an earlier one.
     */
    private final TheStudioRequest.TheStudioRequestCallback callback = new TheStudioRequest.TheStudioRequestCallback() {
        @Override
        public void netWorkError() {
            outcome[0] = "net";
        }

        @Override
        public void exception(Exception e) {
            outcome[0] = "err:" + e;
        }

        @Override
        public void requestSuccess(String result) {
            outcome[0] = "ok:" + result;
        }
    };

    @Before
    public void start() throws Exception {
        server = NewsServer.start(80);
        screen = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void stop() {
        // The activity is destroyed before the server closes.
        screen.pause().stop().destroy();
        server.close();
    }

    private String call(Runnable request) throws Exception {
        // Reset first so the wait cannot be satisfied by the outcome of an earlier request.
        outcome[0] = null;
        request.run();
        await(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void aWrongSmsCodeComesBackAsTheErrorTheRegisterScreenChecks() throws Exception {
        Activity activity = screen.get();
        TheStudioLoading loading = TheStudioLoading.getInstance();
        // Only the three-character "ok:" prefix is compared; the code request's body is not
        // checked.
        assertEquals("ok:", call(() -> loading.reg_code(activity, "13700000001", callback)).substring(0, 3));
        // The code "000000" must fail, and the exception's text must carry the 422 status.
        assertEquals("err:java.lang.Exception: request err by code: 422",
                call(() -> loading.register(activity, "13700000001", "pw123456", "000000", "老用户", callback)));

        // Read after reg_code has run, so this is the code sent for that number.
        String code = NewsServer.lastSmsCode();
        // substring(3) drops "ok:" and leaves the raw JSON. For example, "ok:{...}" becomes
        // "{...}", which Gson parses below.
        String body = call(() -> loading.register(activity, "13700000001", "pw123456", code, "老用户", callback)).substring(3);
        assertEquals("老用户", new Gson().fromJson(body, UserEntity.class).nick);
    }
}
