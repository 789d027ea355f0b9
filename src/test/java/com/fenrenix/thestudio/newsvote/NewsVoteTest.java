/*
 * Checks one flow of the home feed under Robolectric against a stub news server on port 80. It
 * registers and signs in a user, opens the main screen and scrolls the feed until a vote row shows
 * the option "喜剧片". It then taps that option and waits for a "100%" label. The server is started
 * once for the class and closed after its last test.
 */
package com.fenrenix.thestudio.newsvote;

import static com.fenrenix.thestudio.PeopleFlows.await;
import static com.fenrenix.thestudio.PeopleFlows.register;
import static com.fenrenix.thestudio.PeopleFlows.shownText;
import static com.fenrenix.thestudio.PeopleFlows.signIn;

import android.view.View;
import android.widget.ListView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.model.entity.NewsVoteItemEntity;
import com.fenrenix.thestudio.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class NewsVoteTest {
    private static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves every test in the class, so each test registers its own phone number
        // to keep its accounts apart.
        server = NewsServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void aVoteInAHomeRowShowsTheServersCounts() throws Exception {
        signIn(register("13900001301"));
        final View home = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        final ListView list = home.findViewById(R.id.list);
        // await polls this block until it returns true, so the scan below runs again on each poll
        // as rows arrive from the server.
        await(() -> {
            for (int i = 0; i < list.getCount(); i++) {
                // Selecting every vote row's index scrolls the list, the last match winning, so
                // that row is laid out and its option text can be found in the window.
                if (list.getItemAtPosition(i) instanceof NewsVoteItemEntity) list.setSelection(i);
            }
            return shownText(home, "喜剧片") != null;
        });
        shownText(home, "喜剧片").performClick();
        // One vote is the only one cast on this option, so the row is expected to read "100%" once
        // the server's counts are drawn.
        await(() -> shownText(home, "100%") != null);
    }
}
