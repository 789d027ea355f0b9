/*
 * Drives the user recommendation screen: following a recommended author, and opening a recommended
 * channel's news list. One stub server serves the whole class, while the initialized flag is set
 * and cleared around each test. open() waits until the server's answer has built the pager's
 * fragments, and page() waits until a given fragment type has a non-empty list. Rows are found by
 * reading the title text of freshly built row views, and results are checked both on screen and
 * through a direct server call.
 */
package com.fenrenix.thestudio.quanminxingtan;

import static com.fenrenix.thestudio.PeopleFlows.await;
import static com.fenrenix.thestudio.PeopleFlows.call;
import static com.fenrenix.thestudio.PeopleFlows.id;
import static com.fenrenix.thestudio.PeopleFlows.name;
import static com.fenrenix.thestudio.PeopleFlows.register;
import static com.fenrenix.thestudio.PeopleFlows.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.ui.adapter.NewsAdapter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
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
public class UserRecommendTest {
    private static NewsServer server;
    /**
     * Controllers for every screen started, destroyed in order after each test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /** The intermediate screens' base sends them to the splash until the app is started. */
    @Before
    public void appStarted() {
        TheStudio.appState.setInitialized(true);
    }

    @After
    public void finishScreens() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        // Clearing the flag after each test keeps one test's state from reaching the next.
        TheStudio.appState.setInitialized(false);
    }

    @Test
    public void followingARecommendedAuthorAddsThemToMyFollows() throws Exception {
        JsonObject her = register("13900000041");
        JsonObject me = register("13900000042");
        signIn(me);
        ListView authors = page(open(), RecommendAuthorFragment.class);
        int row = row(authors, name(her));
        // The row is built with no recycled view and its follow button is clicked, which sends the
        // follow request.
        authors.getAdapter().getView(row, null, authors).findViewById(R.id.common_orderadp_listitem_orderstate_ll).performClick();
        // Each poll builds the row anew, so the button's text reflects the adapter's state once
        // the follow has succeeded.
        await(() -> "取消".equals(text(authors, row, R.id.common_orderadp_listitem_orderstate_tv)));
        // The server's own list of follows confirms the follow reached it, not only the screen.
        JsonObject following = call("GET", "follow/u/following", me, null, null).getAsJsonObject("data");
        assertEquals(id(her), following.getAsJsonArray("items").get(0).getAsJsonObject().get("id").getAsLong());
    }

    @Test
    public void aRecommendedChannelListsItsNews() throws Exception {
        signIn(register("13900000043"));
        UserRecommendActivity recommend = open();
        ((ViewPager) recommend.findViewById(R.id.pager)).setCurrentItem(2);
        ListView channels = page(recommend, RecommendChannelFragment.class);
        int film = row(channels, "电影");
        // Clicking the row starts the channel screen, whose intent is read back below.
        channels.performItemClick(null, film, film);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChannelActivity channel = start(ChannelActivity.class, intent);
        assertEquals("#电影#", ((TextView) channel.findViewById(R.id.tv_common_new_title)).getText().toString());
        ListView news = channel.findViewById(R.id.lv_channel);
        // Exactly two news items are expected in this channel, with "周星星新片定档贺岁档" first.
        await(() -> news.getAdapter().getCount() == 2);
        assertEquals("周星星新片定档贺岁档", ((NewsEntity) news.getAdapter().getItem(0)).mainTitle);
        assertEquals("暑期档电影票房回顾", ((NewsAdapter) news.getAdapter()).getItem(1).mainTitle);
    }

    /** The recommendations, once the server's answer has built their pages. */
    private UserRecommendActivity open() throws Exception {
        UserRecommendActivity recommend = start(UserRecommendActivity.class, new Intent());
        // order is the field that holds the parsed answer; the pages only exist once fragments
        // have been added.
        await(() -> recommend.order != null && !recommend.getSupportFragmentManager().getFragments().isEmpty());
        return recommend;
    }

    private static ListView page(UserRecommendActivity recommend, Class<? extends Fragment> type) throws Exception {
        ListView[] list = new ListView[1];
        await(() -> {
            for (Fragment page : recommend.getSupportFragmentManager().getFragments()) {
                // The fragment's root view is used as the list, and the last matching fragment
                // with a view wins.
                if (type.isInstance(page) && page.getView() != null) list[0] = (ListView) page.getView();
            }
            // A fragment without rows yet keeps await polling.
            return list[0] != null && list[0].getAdapter().getCount() > 0;
        });
        return list[0];
    }

    /** The row of a recommendation page that shows this name. */
    private static int row(ListView page, String name) {
        int row = 0;
        while (!name.equals(text(page, row, R.id.common_orderadp_listitem_title_tv))) row++;
        return row;
    }

    private static String text(ListView page, int row, int id) {
        // Each call builds the row view anew, so the text reflects the adapter's data at that
        // moment.
        return ((TextView) page.getAdapter().getView(row, null, page).findViewById(id)).getText().toString();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume so its views exist on return.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }
}
