/*
 * Checks that a reset through FindPasswordActivity changes what the login screen accepts. An
 * account is registered and the logged-in flag is cleared. The test then follows the login
 * screen's forgotten-password link, fills in mobile, SMS code and new password, and waits for the
 * reset screen to finish. Finally it logs in with the new password on the same LoginActivity
 * instance. A stub server, started once for the class, answers both flows.
 */
package com.fenrenix.thestudio.findpassword;

import static com.fenrenix.thestudio.AccountFlows.await;
import static com.fenrenix.thestudio.AccountFlows.register;
import static com.fenrenix.thestudio.AccountFlows.smsCode;
import static com.fenrenix.thestudio.AccountFlows.tap;
import static com.fenrenix.thestudio.AccountFlows.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.login.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {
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
    public void aPasswordResetWithACodeLetsTheNewPasswordLogIn() throws Exception {
        register("13800000005", "abc123456");
        // Cleared after registering so the login that follows starts from a logged-out state.
        UserPrefs.setLoggedIn(RuntimeEnvironment.getApplication(), false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_forget);
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(find, R.id.et_mobile, "13800000005");
        // smsCode is given the reset screen and its send-code view, and the string it returns is
        // typed into the code field.
        type(find, R.id.et_code, smsCode(find, R.id.tv_send_code));
        type(find, R.id.et_password, "xyz654321");
        tap(find, R.id.tv_finish);
        await(find::isFinishing);

        // Reuses the login screen that launched the reset. A successful login here can only come
        // from the server accepting the new password.
        type(login, R.id.et_mobile, "13800000005");
        type(login, R.id.et_password, "xyz654321");
        tap(login, R.id.tv_login);
        await(login::isFinishing);
        // Success is judged by the activity's result code, read once it is finishing.
        assertEquals(LoginActivity.RESULT_LOGIN_SUCCESS, shadowOf(login).getResultCode());
    }
}
