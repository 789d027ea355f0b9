/*
 * Checks that a comment another user leaves on my news reaches MyCommentActivity. Two accounts are
 * registered, the first publishes news, and the second comments on it. The first account then
 * signs in and opens the screen from screen(). The test waits until the MyCommentAdapter holds
 * items and checks the first one's content and author name against the commenter.
 */
package com.fenrenix.thestudio.mycomment;

import static com.fenrenix.thestudio.PeopleFlows.await;
import static com.fenrenix.thestudio.PeopleFlows.comment;
import static com.fenrenix.thestudio.PeopleFlows.items;
import static com.fenrenix.thestudio.PeopleFlows.name;
import static com.fenrenix.thestudio.PeopleFlows.next;
import static com.fenrenix.thestudio.PeopleFlows.publish;
import static com.fenrenix.thestudio.PeopleFlows.register;
import static com.fenrenix.thestudio.PeopleFlows.screen;
import static com.fenrenix.thestudio.PeopleFlows.signIn;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.fenrenix.thestudio.core.model.entity.MyCommentEntity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class MyCommentTest {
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
    public void aCommentOnMyNewsShowsUnderMyComments() throws Exception {
        JsonObject me = register("13900000021");
        JsonObject her = register("13900000022");
        // publish returns the news item that comment targets. Everything is posted before the
        // first account signs in, so the screen loads with the comment already present.
        comment(her, publish(me, "周末去看展", "展览很好看"), "我也想去");
        signIn(me);
        MyCommentActivity.start(screen());
        // next builds the activity that start launched. Its decor view is the root searched for
        // the adapter's items.
        final View screen = next(MyCommentActivity.class).getWindow().getDecorView();
        await(() -> !items(screen, MyCommentAdapter.class).isEmpty());
        MyCommentEntity received = items(screen, MyCommentAdapter.class).get(0);
        assertEquals("我也想去", received.getContent());
        // The author name must match the commenter's account, not the news owner's.
        assertEquals(name(her), received.getUserName());
    }
}
