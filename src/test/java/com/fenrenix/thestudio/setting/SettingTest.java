/*
 * Robolectric tests of SettingActivity, with one NewsServer on port 80 shared by the whole class.
 * The first logs out from Settings, hands the result back to MineActivity, and checks that the
 * login panel replaces the user panel. The second prefetches a picture into ImageCache and clears
 * the cache from Settings until the picture leaves the disk cache.
 */
package com.fenrenix.thestudio.setting;

import static com.fenrenix.thestudio.AccountFlows.register;
import static com.fenrenix.thestudio.AccountFlows.tap;
import static com.fenrenix.thestudio.PeopleFlows.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.html.render.ImageCache;
import com.fenrenix.thestudio.mine.MineActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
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
    public void loggingOutLeavesMineLoggedOut() throws Exception {
        register("13800000004", "abc123456");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // Confirms the registered account is logged in before logging out, so the later panel swap
        // comes from the logout.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.layout_user).getVisibility());

        tap(mine, R.id.ll_set);
        // Settings is opened for a result; open.intent ties the result back to this request.
        ShadowActivity.IntentForResult open = shadowOf(mine).getNextStartedActivityForResult();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, open.intent).setup().get();
        tap(setting, R.id.logout);
        assertFalse(UserPrefs.isLoggedIn(setting));
        // Results don't pass between activities on their own here, so the result code Settings set
        // is handed to Mine's onActivityResult by hand.
        shadowOf(mine).receiveResult(open.intent, shadowOf(setting).getResultCode(), new Intent());

        assertEquals(View.VISIBLE, mine.findViewById(R.id.layout_login).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.layout_user).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // Fresco decodes with the platform's BitmapFactory
    public void clearingTheCacheEmptiesTheCachedPictures() throws Exception {
        final String url = "http://testapi.news-app.example/files/news2002.png";
        final List<String> answers = new ArrayList<>();
        // prefetch answers asynchronously through the callback, and gives the URL as its result on
        // success, as the assertion below expects.
        new ImageCache().prefetch("0", url, (id, result) -> answers.add(result));
        await(() -> !answers.isEmpty());
        assertEquals(url, answers.get(0));

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The tap opens the confirmation only when the cache holds something, which the prefetch
        // above ensured.
        tap(setting, R.id.rl_cache);
        assertNotNull("Settings asks to clear a cache above zero", setting.findViewById(R.id.sure));
        tap(setting, R.id.sure);
        // Clearing finishes after the tap returns, so the disk cache is polled until the picture
        // is gone.
        await(() -> !new ImageCache().isInDiskCache(url));
    }
}
