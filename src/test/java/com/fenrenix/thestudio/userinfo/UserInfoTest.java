/*
 * Checks that a nick saved on UserInfoActivity shows on a freshly built MineActivity and on the
 * GossipInfoActivity tip-off form. A new account is registered against one NewsServer for the
 * class, and each screen is driven by tapping and typing into its views.
 */
package com.fenrenix.thestudio.userinfo;

import static com.fenrenix.thestudio.AccountFlows.await;
import static com.fenrenix.thestudio.AccountFlows.register;
import static com.fenrenix.thestudio.AccountFlows.tap;
import static com.fenrenix.thestudio.AccountFlows.text;
import static com.fenrenix.thestudio.AccountFlows.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.mine.MineActivity;
import com.fenrenix.thestudio.ui.activity.myinfo.GossipInfoActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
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
    public void aChangedNickShowsOnMineAfterReopeningAndOnTheTipOffForm() throws Exception {
        register("13800000003", "abc123456");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        await(() -> text(mine, R.id.tv_nick).length() > 0);

        tap(mine, R.id.ll_info);
        Intent open = shadowOf(mine).getNextStartedActivity();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, open).setup().get();
        type(info, R.id.et_nick, "新的昵称");
        tap(info, R.id.save);
        // The save is complete once the activity sets RESULT_USER_INFO_SAVED. Only then is the
        // first MineActivity finished and a new one built, so the nick must come from a fresh
        // profile load.
        await(() -> shadowOf(info).getResultCode() == UserInfoActivity.RESULT_USER_INFO_SAVED);
        mine.finish();

        MineActivity reopened = Robolectric.buildActivity(MineActivity.class).setup().get();
        await(() -> "新的昵称".equals(text(reopened, R.id.tv_nick)));
        GossipInfoActivity tipOff = Robolectric.buildActivity(GossipInfoActivity.class).setup().get();
        // Checked without waiting, so the tip-off form shows the new nick as soon as it is set up.
        assertEquals("新的昵称", text(tipOff, R.id.tv_joinin_sy_nick));
    }
}
