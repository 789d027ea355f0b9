/*
 * Runs the sign-up flow end to end, with a local NewsServer started once and shared by the class.
 * The test registers a mobile number with a password. It checks that sign-up leads to
 * UpIconActivity and leaves the user logged in. It then clears the stored login and token, signs
 * in through LoginActivity with the same credentials, and checks that the finished login activity
 * returns a success result and has stored a fresh token.
 */
package com.fenrenix.thestudio.register;

import static com.fenrenix.thestudio.AccountFlows.await;
import static com.fenrenix.thestudio.AccountFlows.register;
import static com.fenrenix.thestudio.AccountFlows.tap;
import static com.fenrenix.thestudio.AccountFlows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.login.LoginActivity;
import com.fenrenix.thestudio.upicon.UpIconActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before the test and closed after it, so the registered account lives on
        // this one server instance.
        server = NewsServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void registerWithSmsCodeThenLogInWithTheNewPassword() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RegisterActivity registered = register("13800000001", "abc123456");
        // The first activity started from the registration screen must be the avatar upload
        // screen.
        assertEquals(UpIconActivity.class.getName(),
                shadowOf(registered).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserPrefs.isLoggedIn(context));

        // Clearing both the logged-in flag and the token means the later assertions can only pass
        // if the login itself sets them again.
        UserPrefs.setLoggedIn(context, false);
        UserPrefs.setUserToken(context, "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile, "13800000001");
        type(login, R.id.et_password, "abc123456");
        tap(login, R.id.tv_login);
        // Login is asynchronous; the activity finishing is the sign that its result has been set.
        await(login::isFinishing);
        assertEquals(LoginActivity.RESULT_LOGIN_SUCCESS, shadowOf(login).getResultCode());
        assertTrue(UserPrefs.isLoggedIn(context));
        // A non-empty token shows the login stored one, since it was set to "" just before.
        assertTrue(UserPrefs.getUserToken(context).length() > 0);
    }
}
