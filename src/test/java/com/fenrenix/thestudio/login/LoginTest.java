/*
 * Covers logging in through LoginActivity against a stub server started once for the class. One
 * test logs in a freshly registered account, then builds GossipInfoActivity and expects its nick
 * field to show the account's name. This shows that state saved by the login reaches a screen
 * created afterwards. The other test types a wrong password and waits for the server's message as
 * a toast. It then checks that the screen stayed open and the logged-in flag is still false.
 */
package com.fenrenix.thestudio.login;

import static com.fenrenix.thestudio.AccountFlows.await;
import static com.fenrenix.thestudio.AccountFlows.register;
import static com.fenrenix.thestudio.AccountFlows.tap;
import static com.fenrenix.thestudio.AccountFlows.text;
import static com.fenrenix.thestudio.AccountFlows.type;
import static com.fenrenix.thestudio.AccountFlows.useTestApi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fenrenix.thestudio.PeopleFlows;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.ui.activity.myinfo.GossipInfoActivity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void anOlderScreenShowsTheUserLoggedInHere() throws Exception {
        // The returned account JSON is kept so its name can be compared with what the later screen
        // shows.
        JsonObject account = PeopleFlows.register("13800000003");
        // The flag is cleared and the test API selected before LoginActivity is built, so the
        // screen starts logged out.
        UserPrefs.setLoggedIn(RuntimeEnvironment.getApplication(), false);
        useTestApi();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile, "13800000003");
        type(login, R.id.et_password, "abc123456");
        tap(login, R.id.tv_login);
        await(login::isFinishing);
        // Built only after the login screen finishes, so it reads whatever the login left behind.
        GossipInfoActivity tipOff = Robolectric.buildActivity(GossipInfoActivity.class).setup().get();
        assertEquals(PeopleFlows.name(account), text(tipOff, R.id.tv_joinin_sy_nick));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        register("13800000002", "abc123456");
        UserPrefs.setLoggedIn(RuntimeEnvironment.getApplication(), false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile, "13800000002");
        type(login, R.id.et_password, "abc999999");
        tap(login, R.id.tv_login);
        // String.valueOf turns a missing toast into the text "null", so the wait keeps polling
        // instead of throwing before any toast appears.
        await(() -> "手机号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        // The failed login must leave the stored flag false, as it was set before the screen was
        // built.
        assertFalse(UserPrefs.isLoggedIn(RuntimeEnvironment.getApplication()));
    }
}
