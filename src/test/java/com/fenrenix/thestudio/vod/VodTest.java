/*
 * Robolectric tests of the video detail screen, against one NewsServer for the class. Before each
 * test, both the stored debug preference and the ApiManager singleton are pointed at the test API.
 * Each test registers its own mobile number, opens the video through open(), and waits for the
 * title before checking anything. Comments are found by scanning the items of the screen's list
 * adapters; playback is checked through the MediaPlayer Robolectric creates.
 */
package com.fenrenix.thestudio.vod;

import static com.fenrenix.thestudio.PeopleFlows.await;
import static com.fenrenix.thestudio.PeopleFlows.comment;
import static com.fenrenix.thestudio.PeopleFlows.items;
import static com.fenrenix.thestudio.PeopleFlows.next;
import static com.fenrenix.thestudio.PeopleFlows.register;
import static com.fenrenix.thestudio.PeopleFlows.shownText;
import static com.fenrenix.thestudio.PeopleFlows.signIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.api.manager.ApiManager;
import com.fenrenix.thestudio.core.prefs.DebugPrefs;
import com.fenrenix.thestudio.core.model.entity.NewsCommentEntity;
import com.fenrenix.thestudio.newscomment.NewsCommentActivity;
import com.fenrenix.thestudio.newscomment.NewsCommentAdapter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class VodTest {
    /**
     * The video every test opens; TITLE is what its detail page shows once vod/detail has
     * answered, so waiting for it means the page has loaded.
     */
    private static final long VIDEO = 2005;
    private static final String TITLE = "陈大海访谈：主持二十年";
    private static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /** The app talks to the plain-http test API, as its debug screen sets it. */
    @Before
    public void useTestApi() {
        DebugPrefs.setTestApi(RuntimeEnvironment.getApplication(), true);
        ApiManager.getInstance().setTestApi(true);
    }

    private static VodActivity open() throws Exception {
        // Launches the detail the way the app does, from a bare Activity built by setupActivity;
        // next then gives the VodActivity that launch created.
        VodActivity.start(Robolectric.setupActivity(Activity.class), VIDEO, 1, 1);
        VodActivity detail = next(VodActivity.class);
        await(() -> shownText(detail.getWindow().getDecorView(), TITLE) != null);
        return detail;
    }

    /**
     * Content must match exactly, and items that are not NewsCommentEntity are skipped. A missing
     * comment gives false, so callers keep polling through await.
     */
    private static boolean lists(View root, Class adapter, String content) {
        for (Object item : items(root, adapter)) {
            if (item instanceof NewsCommentEntity && content.equals(((NewsCommentEntity) item).getContent())) return true;
        }
        return false;
    }

    @Test
    public void aVideosDetailPageStartsPlaybackAndShowsItsTitleAndComments() throws Exception {
        // The comment is posted from the new account before the page opens, so it can only reach
        // the list through the server's answer.
        comment(register("13900001301"), VIDEO, "主持人讲得真好");
        Application app = RuntimeEnvironment.getApplication();
        // The screen opens with a connected Wi-Fi network already reported by ConnectivityManager.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer Robolectric creates. The provider gives any data source a
        // 60000 ms duration and no preparation delay, so the player can prepare and start.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));

        VodActivity detail = open();
        View page = detail.getWindow().getDecorView();
        await(() -> lists(page, VodAdapter.class, "主持人讲得真好"));
        // Exactly one player must exist, and it must be playing.
        await(() -> players.size() == 1 && players.get(0).isPlaying());
    }

    @Test
    public void aCommentSentOnAVideoIsListed() throws Exception {
        // Sending a comment needs a signed-in account, so this test signs in after registering.
        signIn(register("13900001302"));
        VodActivity detail = open();
        ((EditText) detail.findViewById(R.id.et_comment)).setText("节目很精彩");
        detail.findViewById(R.id.tv_send).performClick();
        String sent = detail.getString(R.string.send_comment_success);
        // The success toast is the only sign on this screen that the send went through. Its text
        // comes from the app's own string resource.
        await(() -> sent.equals(ShadowToast.getTextOfLatestToast()));

        // The comment bar opens NewsCommentActivity, which loads its list again, so the new
        // comment must come back from the server.
        detail.findViewById(R.id.v_comment).performClick();
        View comments = next(NewsCommentActivity.class).getWindow().getDecorView();
        await(() -> lists(comments, NewsCommentAdapter.class, "节目很精彩"));
    }
}
