/*
 * Checks that attitudes and comments sent through the app's API client show up in the "my" list
 * screens, both for the sender and for the author who receives them. Each test gets a fresh stub
 * server and the initialized flag, and every screen opened is torn down after it. signIn logs in
 * through the old login path and also stores the account's user_id. listFrom taps a row on a hub
 * screen, builds the activity the tap started, and waits until its list is non-empty. Accounts,
 * posts and attitudes from other users are created with direct server calls before anything is
 * shown.
 */
package com.fenrenix.thestudio.quanminxingtan;

import static com.fenrenix.thestudio.PeopleFlows.await;
import static com.fenrenix.thestudio.PeopleFlows.call;
import static com.fenrenix.thestudio.PeopleFlows.id;
import static com.fenrenix.thestudio.PeopleFlows.publish;
import static com.fenrenix.thestudio.PeopleFlows.register;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.api.ApiCallback;
import com.fenrenix.thestudio.api.ApiClient;
import com.fenrenix.thestudio.entity.UserAttitudeEntity;
import com.fenrenix.thestudio.entity.UserCommentsEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.myinfo.MyAttitudeActivity;
import com.fenrenix.thestudio.ui.activity.myinfo.MyCmtsActivity;
import com.fenrenix.thestudio.util.PrefUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class AttitudeAndCommentTest {
    private NewsServer server;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = NewsServer.start(80);
        TheStudio.appState.setInitialized(true);
    }

    @After
    public void stop() {
        for (ActivityController<? extends Activity> c : screens) c.pause().stop().destroy();
        server.close();
        TheStudio.appState.setInitialized(false);
    }

    /**
     * Keeps every controller so stop() can destroy the screen even when an assertion fails midway.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** Signs the account in as the old screens' login leaves it: the old session and user_id. */
    private void signIn(Activity screen, JsonObject account) throws Exception {
        final boolean[] done = new boolean[1];
        TheStudioLoading.getInstance().login(screen, false, account.getAsJsonObject("user").get("mobile").getAsString(),
                "abc123456", new TheStudioRequest.TheStudioRequestCallback() {
                    @Override
                    public void netWorkError() {
                    }

                    @Override
                    public void exception(Exception e) {
                        // Rethrowing as an AssertionError fails the test on a login exception
                        // instead of leaving await polling.
                        throw new AssertionError(e);
                    }

                    @Override
                    public void requestSuccess(String result) {
                        done[0] = true;
                    }
                });
        await(() -> done[0]);
        // The id is stored only after the login has answered, so it matches the session that has
        // just been set.
        PrefUtil.put("user_id", String.valueOf(id(account)));
    }

    /**
     * Only success is handled; the callback just raises the flag that the caller awaits.
     */
    private static ApiCallback sent(final boolean[] done) {
        return new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                done[0] = true;
            }
        };
    }

    /** The hub's row tapped, and the list screen that it opens once it has loaded. */
    private ListAdapter listFrom(Activity hub, int row, Class<? extends Activity> list) throws Exception {
        hub.findViewById(row).performClick();
        // The hub's tap started an activity; building it from that intent gives the list screen
        // the same extras the app would pass.
        Activity screen = open(list, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        final ListView view = (ListView) screen.findViewById(R.id.lv_userattitude);
        // Waits for at least one row, so every list used here must hold data for the signed-in
        // account.
        await(() -> view.getAdapter().getCount() > 0);
        return view.getAdapter();
    }

    @Test
    public void anAttitudeShowsInTheGiversListAndTheAuthorsReceivedList() throws Exception {
        JsonObject author = register("13900000251"), giver = register("13900000252");
        long news = publish(author, "城市夜跑", "夜跑路线推荐");
        Activity hub = open(MyAttitudeActivity.class, null);
        signIn(hub, giver);
        boolean[] done = new boolean[1];
        // The giver sends a dislike on the author's post through the app's API client.
        ApiClient.getInstance().dislikeNews(hub, String.valueOf(news), sent(done));
        await(() -> done[0]);

        UserAttitudeEntity given = (UserAttitudeEntity) listFrom(hub, R.id.ll_header_myinfo_comment, MySubmitAttitudeActivity.class).getItem(0);
        assertEquals(String.valueOf(news), given.news.id);
        // A dislike is expected back with attitude value 2.
        assertEquals(2, given.attitude);

        // Switching to the author on the same hub shows the received side of the same attitude.
        signIn(hub, author);
        UserAttitudeEntity received = (UserAttitudeEntity) listFrom(hub, R.id.ll_header_myinfo_attitude, UnAttitudeAcivity.class).getItem(0);
        assertEquals(String.valueOf(id(giver)), received.from.id);
        assertEquals("城市夜跑", received.news.mainTitle);
    }

    @Test
    public void anAttitudeGivenAfterTheListWasOpenedShowsAboveTheEarlierOnesFromTheNextOpenOn() throws Exception {
        JsonObject author = register("13900000255"), late = register("13900000258"), second = register("13900000259");
        long news = publish(author, "河边步道", "步道修好了");
        for (String giver : new String[]{"13900000256", "13900000257"}) {
            // Two other accounts each give an attitude to the author's post before any list is
            // opened.
            call("POST", "comment/add", register(giver), "type=4&attitude=1&id=" + news, null);
        }
        // This attitude is given on the second account's post, so the author sees two entries, not
        // three.
        call("POST", "comment/add", late, "type=4&attitude=1&id=" + publish(second, "老街新店", "新店开业"), null);
        Activity hub = open(MyAttitudeActivity.class, null);
        signIn(hub, author);
        assertEquals(2, listFrom(hub, R.id.ll_header_myinfo_attitude, UnAttitudeAcivity.class).getCount());

        // The late account now gives an attitude to the author's post after the list was first
        // opened.
        call("POST", "comment/add", late, "type=4&attitude=2&id=" + news, null);
        ListAdapter next = listFrom(hub, R.id.ll_header_myinfo_attitude, UnAttitudeAcivity.class);
        assertEquals(3, next.getCount());
        // The newest attitude is expected at the top.
        assertEquals(String.valueOf(id(late)), ((UserAttitudeEntity) next.getItem(0)).from.id);
        // Opening the list again still shows three entries, not the new one counted twice.
        assertEquals(3, listFrom(hub, R.id.ll_header_myinfo_attitude, UnAttitudeAcivity.class).getCount());

        // A second account on the device still gets what was given to it before the first one's last open.
        signIn(hub, second);
        assertEquals("老街新店", ((UserAttitudeEntity) listFrom(hub, R.id.ll_header_myinfo_attitude, UnAttitudeAcivity.class).getItem(0)).news.mainTitle);
    }

    @Test
    public void aCommentSentShowsInMySubmitCmtActivity() throws Exception {
        JsonObject author = register("13900000253"), me = register("13900000254");
        long news = publish(author, "周末市集", "市集开张");
        Activity hub = open(MyCmtsActivity.class, null);
        signIn(hub, me);
        boolean[] done = new boolean[1];
        // The arguments that are null or 0 here are left unset; only the news id and the text
        // "人好多" matter to the checks below.
        ApiClient.getInstance().sendComment(hub, false, String.valueOf(news), "人好多", null, null, null, 0, sent(done));
        await(() -> done[0]);

        UserCommentsEntity sent = (UserCommentsEntity) listFrom(hub, R.id.ll_header_myinfo_comment, MySubmitCmtActivity.class).getItem(0);
        assertEquals("人好多", sent.txt);
        assertEquals("周末市集", sent.news.mainTitle);
    }
}
