/*
 * Launches MainActivity and drives the home tab's column list against the stub news server: a
 * simulated pull that refreshes, a footer that pages and then reports the end, and an error state
 * whose retry loads once a server is up. Titles are read from the ColumnAdapter's news items. Test
 * API mode is turned on before each launch, and any server is closed after each test.
 */
package com.fenrenix.thestudio.column;

import static com.fenrenix.thestudio.PeopleFlows.await;
import static com.fenrenix.thestudio.PeopleFlows.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrenix.thestudio.ProgramStartTest;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.api.manager.ApiManager;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.core.prefs.DebugPrefs;
import com.fenrenix.thestudio.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;
import stubs.server.NewsServer;

/** The home tab's first column as the launcher shows it: pull to refresh, load more, error and retry. */
@RunWith(RobolectricTestRunner.class)
public class HomeColumnTest {
    private NewsServer server;
    private View root;

    @Before
    public void setUp() {
        // Test API mode is set in both the saved debug preference and the live ApiManager, so
        // requests go to the local test host.
        DebugPrefs.setTestApi(RuntimeEnvironment.getApplication(), true);
        ApiManager.getInstance().setTestApi(true);
    }

    @After
    public void tearDown() {
        // Null when a test never started a server.
        if (server != null) server.close();
    }

    private void launch() {
        root = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
    }

    private ListView list() {
        return ProgramStartTest.findList(root);
    }

    private List<String> titles() {
        return titles(list());
    }

    private static List<String> titles(View in) {
        List<String> titles = new ArrayList<>();
        // Only news list items carry a title; other entities in the adapter are skipped.
        for (BaseEntity item : items(in, ColumnAdapter.class)) {
            if (item instanceof NewsListItemEntity) titles.add(((NewsListItemEntity) item).getTitle());
        }
        return titles;
    }

    @Test
    public void pullingDownShowsNewsPublishedSince() throws Exception {
        server = NewsServer.start(80);
        launch();
        await(() -> list() != null && titles().size() > 0);
        // Published after the first page loads, so only a refresh can bring it in.
        server.publishToColumn(1, "刚刚发布的新闻");

        View frame = list();
        while (!(frame instanceof PtrFrameLayout)) frame = (View) frame.getParent();
        long t = SystemClock.uptimeMillis();
        // Every event shares one timestamp; only the y position changes.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        // Thirty moves from y 120 to 700 in steps of 20, a 600 px drag below the down point at
        // 100.
        for (int y = 120; y <= 700; y += 20) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 700, 0));

        // The pull header animates over frames, so the plain looper idle is not enough.
        frames(() -> titles().get(0).equals("刚刚发布的新闻"));
    }

    /** Runs the main looper a frame at a time (the pull header's scroller posts itself each frame). */
    private static void frames(Callable<Boolean> condition) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Checks the condition before each pass, sleeps 10 ms between passes, and throws once 15
        // seconds pass without it holding.
        for (long end = System.currentTimeMillis() + 15000; !condition.call(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Runs at most 100 pending tasks, so a task that keeps posting itself cannot stall the
            // loop.
            for (int i = 0; i < 100 && !main.isIdle(); i++) main.runOneTask();
            // Moves the clock one 16 ms frame so the scroller's next step comes due.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
    }

    @Test
    public void loadMoreAppendsTheNextPageAndStopsAtTheEnd() throws Exception {
        server = NewsServer.start(80);
        // Twelve extra items for the column.
        for (int i = 1; i <= 12; i++) server.publishToColumn(1, "新闻" + i);
        launch();
        // The first page shows ten titles.
        await(() -> list() != null && titles().size() == 10);
        List<String> firstPage = titles();

        footerOf(list()).performClick();
        // Waits until the second page makes 19 titles in all.
        await(() -> titles().size() == 19);
        // The second page is appended: the first ten stay in place and all 19 are distinct.
        assertEquals(firstPage, titles().subList(0, 10));
        assertEquals(19, new HashSet<>(titles()).size());
        TextView footer = (TextView) footerOf(list());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.load_more_no_more), footer.getText().toString());
        // With no more pages, a click asks for nothing and the text stays the same.
        footer.performClick(); // no more: nothing is asked for, the footer still says so
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.load_more_no_more), footer.getText().toString());
    }

    private static View footerOf(ListView list) {
        // The footer is the last row of the header-wrapped adapter, at position count - 1.
        return ((HeaderViewListAdapter) list.getAdapter()).getView(list.getCount() - 1, null, list);
    }

    @Test
    public void aServerErrorShowsTheErrorStateAndRetryLoads() throws Exception {
        // No server is up yet, so the second column's first load fails.
        launch(); // no server yet; the user turns to the second column (the first may show its offline cache)
        ViewPager pager = root.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        // instantiateItem returns the fragment the pager already holds for page 1, which gives
        // that page's view.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        View error = page.findViewById(R.id.loading_state_error);
        await(() -> error.isShown());

        // The server starts only now, so the retry is the first request that can succeed.
        server = NewsServer.start(80);
        error.performClick();
        // Titles are read from this page's view, not from the first column's list.
        await(() -> titles(page).size() > 0);
        assertFalse(error.isShown());
    }
}
