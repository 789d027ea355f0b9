/*
 * Registers a user on the stub server, publishes an item that lands in the pending list, then
 * deletes it through the My Release screen's swipe menu and confirm dialog. The test checks that
 * the pending list empties on screen and that the server's own list for that user is empty too.
 * One server spans the class; PeopleFlows helpers make the accounts, the API calls and the
 * screens.
 */
package com.fenrenix.thestudio.failnews;

import static com.fenrenix.thestudio.PeopleFlows.await;
import static com.fenrenix.thestudio.PeopleFlows.call;
import static com.fenrenix.thestudio.PeopleFlows.next;
import static com.fenrenix.thestudio.PeopleFlows.publish;
import static com.fenrenix.thestudio.PeopleFlows.register;
import static com.fenrenix.thestudio.PeopleFlows.screen;
import static com.fenrenix.thestudio.PeopleFlows.shownText;
import static com.fenrenix.thestudio.PeopleFlows.signIn;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.myrelease.MyReleaseActivity;
import com.google.gson.JsonObject;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class FailNewsTest {
    /**
     * Shared by every test in the class.
     */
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
    public void aPendingItemCanBeDeleted() throws Exception {
        // The account JSON, reused for publishing and for the direct API check at the end.
        JsonObject me = register("13900000041");
        // Published before sign-in, so the item already exists when the screen first loads.
        publish(me, "网上赌博的新骗局", "小心");
        signIn(me);
        MyReleaseActivity.start(screen());
        final MyReleaseActivity release = next(MyReleaseActivity.class);
        ((ViewPager) release.findViewById(R.id.pager)).setCurrentItem(1);
        // The fragment may not exist yet, so the wait needs it present and showing the title.
        await(() -> pending(release) != null && shownText(pending(release).getView(), "网上赌博的新骗局") != null);

        SwipeMenuRecyclerView list = pending(release).mList;
        // Opens the first row's right menu; drawing once lays out the opened menu so its delete
        // button can be clicked.
        list.smoothOpenRightMenu(0, 0); // the user's swipe, which the next frame draws open
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        ((View) shownText(pending(release).getView(), "删除").getParent()).performClick();
        // Waits for the confirm dialog's yes button to appear.
        await(() -> release.findViewById(R.id.dialog_yes) != null);
        release.findViewById(R.id.dialog_yes).performClick();
        // Counts only the data rows in the wrapped adapter.
        await(() -> ((FailNewsAdapter) pending(release).mList.getOriginAdapter()).getDataCount() == 0);
        // Asks the server directly: this user's list must hold no items.
        assertEquals(0, call("GET", "ugc/me/list", me, null, null).getAsJsonObject("data").getAsJsonArray("items").size());
    }

    /**
     * Finds the pending tab's fragment among the screen's fragments, or null if it is not made
     * yet.
     */
    private static FailNewsFragment pending(MyReleaseActivity release) {
        for (Fragment page : release.getSupportFragmentManager().getFragments()) {
            if (page instanceof FailNewsFragment) return (FailNewsFragment) page;
        }
        return null;
    }
}
