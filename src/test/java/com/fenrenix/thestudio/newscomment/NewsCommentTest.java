/*
 * Covers posting and praising comments on news 2002 against a stub server started once for the
 * class. The first test signs in, sends a comment from NewsDetailsActivity, waits for the success
 * toast, then opens the comment list and checks its first entry. The second checks that an empty
 * comment on NewsCommentActivity is refused with the content_is_null toast. The third has one
 * account comment and another sign in and praise it twice. It checks that the second tap starts no
 * activity. Each test registers its own number.
 */
package com.fenrenix.thestudio.newscomment;

import static com.fenrenix.thestudio.PeopleFlows.await;
import static com.fenrenix.thestudio.PeopleFlows.comment;
import static com.fenrenix.thestudio.PeopleFlows.items;
import static com.fenrenix.thestudio.PeopleFlows.next;
import static com.fenrenix.thestudio.PeopleFlows.register;
import static com.fenrenix.thestudio.PeopleFlows.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.model.entity.NewsCommentEntity;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;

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
public class NewsCommentTest {
    /**
     * The seeded news item that all three tests post to or read.
     */
    private static final long NEWS = 2002;
    private static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /**
     * Fills et_comment and taps tv_send. Both the detail screen and the comment screen are driven
     * through these same two ids.
     */
    private static void send(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_comment)).setText(text);
        screen.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void aCommentSentOnTheNewsShowsInItsCommentList() throws Exception {
        signIn(register("13900001201"));
        Context context = RuntimeEnvironment.getApplication();
        // The id is put as a long extra under NewsDetailsActivity's key.
        Intent intent = new Intent(context, NewsDetailsActivity.class).putExtra(NewsDetailsActivity.EXTRA_NEWS_ID, NEWS);
        NewsDetailsActivity detail = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
        send(detail, "这部电影值得一看");
        // The expected text is resolved once. sent.equals(null) is false, so the wait simply polls
        // until the success toast appears.
        String sent = context.getString(R.string.send_comment_success);
        await(() -> sent.equals(ShadowToast.getTextOfLatestToast()));

        // v_comment opens the comment list, and next builds that started activity.
        detail.findViewById(R.id.v_comment).performClick();
        final View list = next(NewsCommentActivity.class).getWindow().getDecorView();
        await(() -> !items(list, NewsCommentAdapter.class).isEmpty());
        // The newly sent comment is expected as the list's first item.
        NewsCommentEntity shown = items(list, NewsCommentAdapter.class).get(0);
        assertEquals("这部电影值得一看", shown.getContent());
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        signIn(register("13900001202"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsCommentActivity.class)
                .putExtra(NewsCommentActivity.EXTRA_ID, NEWS).putExtra(NewsCommentActivity.EXTRA_TYPE, NewsCommentEntity.TYPE_NEWS);
        NewsCommentActivity screen = Robolectric.buildActivity(NewsCommentActivity.class, intent).setup().get();
        // The refusal toast is asserted right after the click, with no wait in between.
        send(screen, "");
        assertEquals(screen.getString(R.string.content_is_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSignedInReaderTappingLaudAgainStaysOnTheComments() throws Exception {
        // The comment is posted by a different account than the reader who signs in and praises
        // it.
        comment(register("13900001203"), NEWS, "配乐很棒");
        signIn(register("13900001204"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsCommentActivity.class)
                .putExtra(NewsCommentActivity.EXTRA_ID, NEWS).putExtra(NewsCommentActivity.EXTRA_TYPE, NewsCommentEntity.TYPE_NEWS);
        NewsCommentActivity screen = Robolectric.buildActivity(NewsCommentActivity.class, intent).setup().get();
        final View root = screen.getWindow().getDecorView();
        final ListView list = screen.findViewById(R.id.list);
        await(() -> !items(root, NewsCommentAdapter.class).isEmpty());
        // getView builds a fresh row from the adapter, so the click runs against the adapter's
        // current item at position 0.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_praise).performClick();
        // The first tap must set the item's laud state before the second tap is made.
        await(() -> items(root, NewsCommentAdapter.class).get(0).isLaudState());
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_praise).performClick();
        // After the second tap on an already lauded comment, no activity may have been started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
