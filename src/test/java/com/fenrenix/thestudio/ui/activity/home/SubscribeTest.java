/*
 * Exercises keyword and user subscriptions across OrderManageActivity, MyOrderActivity and
 * SubscribeFragment, against one stub server shared by the whole class. That server lives across
 * tests, so each test registers a distinct mobile number to keep accounts and follows apart.
 * Activities started through start are recorded so finishScreens can destroy them. Fragments are
 * shown through host in a bare FragmentActivity. Lists are read through list and adapter, which
 * reach past the pull-to-refresh wrapper and any header adapter to the app's own adapter.
 */
package com.fenrenix.thestudio.ui.activity.home;

import static com.fenrenix.thestudio.AccountFlows.tap;
import static com.fenrenix.thestudio.PeopleFlows.await;
import static com.fenrenix.thestudio.PeopleFlows.call;
import static com.fenrenix.thestudio.PeopleFlows.id;
import static com.fenrenix.thestudio.PeopleFlows.publish;
import static com.fenrenix.thestudio.PeopleFlows.register;
import static com.fenrenix.thestudio.PeopleFlows.shownText;
import static com.fenrenix.thestudio.PeopleFlows.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.entity.KeywordEntity;
import com.fenrenix.thestudio.entity.OrderListEntity;
import com.fenrenix.thestudio.login.LoginActivity;
import com.fenrenix.thestudio.ui.activity.order.MyOrderActivity;
import com.fenrenix.thestudio.ui.activity.order.OrderManageActivity;
import com.fenrenix.thestudio.ui.adapter.OrderAdapter;
import com.fenrenix.thestudio.ui.adapter.OrderManageAdapter;
import com.fenrenix.thestudio.ui.adapter.SubscribeAdapter;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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
public class SubscribeTest {
    /**
     * Static, so one server serves every test: it starts before the first test and closes after
     * the last.
     */
    private static NewsServer server;
    /**
     * Collects each controller created through start, so the after-test pass can tear each one
     * down.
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

    /** The tab's static flags as a fresh process has them. */
    @Before
    public void clearTabFlags() {
        // Static fields outlive a single test in the same run, so both flags are reset before each
        // test and again after it.
        SubscribeFragment.isRefresData_my = false;
        SubscribeFragment.isChange = false;
    }

    @After
    public void finishScreens() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        clearTabFlags();
    }

    @Test
    public void loggedOutTheSubscribeTabAsksToLogIn() {
        FragmentActivity host = host(SubscribeFragment.newInstance());
        // With nobody signed in, the fragment shows its no-login panel. Its login text must start
        // LoginActivity, which is read from the application's record of started activities.
        assertTrue(host.findViewById(R.id.common_no_login_llayout).isShown());
        host.findViewById(R.id.common_no_login_txt_login).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void aKeywordSubscribedInOrderManageIsListedInMyOrderAndItsNewsInMySubscriptions() throws Exception {
        signIn(register("13900000031"));
        followFilm();

        MyOrderActivity mine = start(MyOrderActivity.class);
        ListView orders = list(mine, R.id.act_myorder_indexlv);
        // The wait asks for more than one row because the keyword is read from row 1.
        await(() -> adapter(orders, OrderAdapter.class).getCount() > 1);
        OrderListEntity row = adapter(orders, OrderAdapter.class).getItem(1);
        assertEquals("电影", row.name);

        FragmentActivity host = host(SubscribeFragment.newInstance());
        ListView subscribedNews = list(host, R.id.fra_my_subscribe_ptrlv_news);
        // Exactly two news must arrive, in this order: 周星星新片定档贺岁档 first, then 暑期档电影票房回顾, whose
        // first keyword is 电影.
        await(() -> adapter(subscribedNews, SubscribeAdapter.class).getCount() == 2);
        SubscribeAdapter items = adapter(subscribedNews, SubscribeAdapter.class);
        assertEquals("周星星新片定档贺岁档", items.getItem(0).mainTitle);
        assertEquals("暑期档电影票房回顾", items.getItem(1).mainTitle);
        assertEquals("电影", items.getItem(1).keyword.get(0).name);
    }

    @Test
    public void aKeywordFollowedAgainInMyOrderWithTwoQuickTapsStaysFollowed() throws Exception {
        signIn(register("13900000034"));
        OrderManageActivity manage = start(OrderManageActivity.class);
        ListView keywords = list(manage, R.id.act_ordermanage_list_lv);
        await(() -> adapter(keywords, OrderManageAdapter.class).getCount() > 0);
        OrderManageAdapter news = adapter(keywords, OrderManageAdapter.class);
        // getView with a null convert view builds a fresh row. Clicking its follow area changes
        // the adapter's entity, which is the object awaited next.
        news.getView(0, null, keywords).findViewById(R.id.common_orderadp_listitem_orderstate_ll).performClick();
        await(() -> news.getItem(0).subStatus == 1);

        MyOrderActivity mine = start(MyOrderActivity.class);
        ListView orders = list(mine, R.id.act_myorder_indexlv);
        await(() -> adapter(orders, OrderAdapter.class).getCount() > 1);
        OrderAdapter rows = adapter(orders, OrderAdapter.class);
        OrderListEntity row = rows.getItem(1);
        View follow = rows.getView(1, null, orders).findViewById(R.id.common_orderadp_listitem_orderstate_ll);
        follow.performClick();
        // The first tap turns row 1 off, to subStatus 0.
        await(() -> row.subStatus == 0);
        // The count of action_update_friends_data broadcasts grows over the whole run, so it is
        // taken as a baseline. For example, with 3 sent so far, the wait ends at 5, once both
        // quick taps have been answered.
        int sent = refreshes();
        follow.performClick();
        follow.performClick();
        await(() -> refreshes() == sent + 2);
        // After both taps, the keyword must end up followed.
        assertEquals(1, row.subStatus);
    }

    @Test
    public void afterAFollowElsewhereTappingFriendsThenMineShowsMineAgain() throws Exception {
        signIn(register("13900000035"));
        FragmentActivity host = host(SubscribeFragment.newInstance());
        assertNotNull(host.findViewById(R.id.fra_my_subscribe_ptrlv_news));
        // The follow is made in another screen after the tab is already shown.
        followFilm();

        tap(host, R.id.fra_subscribe_llayout_friends);
        await(() -> shownText(host.getWindow().getDecorView(), "还没有朋友的新闻") != null);
        tap(host, R.id.fra_subscribe_llayout_mine);
        // Tapping mine must remove the friends list from the view tree, not just hide it, because
        // findViewById returns null only when the view is gone.
        assertNull("the friends page is still shown", host.findViewById(R.id.fra_friends_news_ptrlv_news));
        ListView subscribedNews = list(host, R.id.fra_my_subscribe_ptrlv_news);
        await(() -> adapter(subscribedNews, SubscribeAdapter.class).getCount() == 2);
    }

    /** Follows the keyword 电影 in OrderManageActivity, as its row's button does. */
    private void followFilm() throws Exception {
        OrderManageActivity manage = start(OrderManageActivity.class);
        ListView keywords = list(manage, R.id.act_ordermanage_list_lv);
        await(() -> adapter(keywords, OrderManageAdapter.class).getCount() > 0);
        OrderManageAdapter news = adapter(keywords, OrderManageAdapter.class);
        // Scans the rows from 0 until one is named 电影; that row must exist, since the loop stops
        // only on a match.
        int film = 0;
        while (!"电影".equals(news.getItem(film).name)) film++;
        news.getView(film, null, keywords).findViewById(R.id.common_orderadp_listitem_orderstate_ll).performClick();
        // The entity is held so the wait can watch its subStatus change to 1 in place.
        KeywordEntity subscribed = news.getItem(film);
        await(() -> subscribed.subStatus == 1);
    }

    private static int refreshes() {
        int n = 0;
        // Robolectric records every broadcast the application sent; only those with the action
        // action_update_friends_data are counted.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("action_update_friends_data".equals(i.getAction())) n++;
        }
        return n;
    }

    @Test
    public void myPagePulledDownFromEmptyShowsItsRowsAndNoEmptyPanel() throws Exception {
        JsonObject me = register("13900000032"), author = register("13900000033");
        publish(author, "老街改造", "老街换新颜");
        signIn(me);
        FragmentActivity host = host(SubscribeFragment.newInstance());
        View screen = host.getWindow().getDecorView();
        // Before any follow, me's tab shows the empty-panel text.
        await(() -> shownText(screen, "关注后这里会显示你感兴趣的新闻") != null);

        // The author is followed directly on the server, so the tab still holds its empty data
        // until it is pulled.
        call("POST", "follow/u/add", me, "target_id=" + id(author), null);
        View pull = host.findViewById(R.id.fra_my_subscribe_ptrlv_news);
        // A synthetic pull-down at x 100, all with one timestamp: DOWN at y 10, MOVE every 20
        // pixels from 30 to 690 (34 events), then UP at 700.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 700; y += 20) pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 700, 0));
        ListView rows = list(host, R.id.fra_my_subscribe_ptrlv_news);
        await(() -> adapter(rows, SubscribeAdapter.class).getCount() == 1);
        assertEquals("老街改造", adapter(rows, SubscribeAdapter.class).getItem(0).mainTitle);
        // The reload must also remove the empty-panel text from the screen.
        assertNull(shownText(screen, "关注后这里会显示你感兴趣的新闻"));
    }

    private <T extends Activity> T start(Class<T> type) {
        // setup runs create, start and resume and makes the activity visible, so its views can be
        // found and clicked.
        ActivityController<T> screen = Robolectric.buildActivity(type).setup();
        screens.add(screen);
        return screen.get();
    }

    /** The fragment shown in a plain activity, as the platform adds one. */
    private FragmentActivity host(Fragment fragment) {
        FragmentActivity host = start(FragmentActivity.class);
        // commitNow adds the fragment synchronously, so its views can be found as soon as host
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    private static ListView list(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    private static <A> A adapter(ListView list, Class<A> type) {
        ListAdapter adapter = list.getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter when it has headers or footers;
        // unwrapping reaches the adapter the app set.
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        // cast throws ClassCastException if the adapter is of another type, which fails the test
        // at the read.
        return type.cast(adapter);
    }
}
