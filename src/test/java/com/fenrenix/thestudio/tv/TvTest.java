/*
 * Robolectric test that opens the TV tab of MainActivity, switches its pager to the second page
 * and checks the first TVFragment view found. That view must list exactly the two live shows the
 * NewsServer holds, in order. The server is shared by the class, and the test API is set before
 * each test.
 */
package com.fenrenix.thestudio.tv;

import static com.fenrenix.thestudio.PeopleFlows.await;
import static com.fenrenix.thestudio.PeopleFlows.items;
import static com.fenrenix.thestudio.PeopleFlows.shownText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.api.manager.ApiManager;
import com.fenrenix.thestudio.core.prefs.DebugPrefs;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.main.MainActivity;
import com.fenrenix.thestudio.shortcut.ShortcutItemView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class TvTest {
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

    /** The titles of the live shows (style 6) the TV page lists. */
    private static List<String> liveShows(View page) {
        List<String> titles = new ArrayList<>();
        for (BaseEntity item : items(page, TvAdapter.class)) {
            // The instanceof guard passes over adapter items of other BaseEntity kinds.
            if (item instanceof NewsListItemEntity && ((NewsListItemEntity) item).getStyleType() == 6) {
                titles.add(((NewsListItemEntity) item).getTitle());
            }
        }
        return titles;
    }

    @Test
    public void theTvTabListsTheLiveShowsTheServerHolds() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // shownText finds the view showing the tab label; climbing its parents reaches the
        // ShortcutItemView that handles the click.
        View tab = shownText(main.getWindow().getDecorView(), "星TV");
        while (!(tab instanceof ShortcutItemView)) tab = (View) tab.getParent();
        tab.performClick();
        // Idling runs the fragment transaction, so the fragment tagged "tv" can be found.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment tv = main.getSupportFragmentManager().findFragmentByTag("tv");
        ((ViewPager) tv.getView().findViewById(R.id.pager)).setCurrentItem(1);
        // Pages are added again on every poll, so the list can repeat views; only the first one
        // found is checked.
        final List<View> pages = new ArrayList<>();
        await(() -> {
            for (Fragment page : tv.getChildFragmentManager().getFragments()) {
                if (page instanceof TVFragment && page.getView() != null) pages.add(page.getView());
            }
            // The poll also waits until that page's list holds at least one live show, which
            // arrives from the server.
            return !pages.isEmpty() && !liveShows(pages.get(0)).isEmpty();
        });
        // The titles and their order must match exactly.
        assertEquals(Arrays.asList("星光音乐会直播", "新片发布会直播"), liveShows(pages.get(0)));
    }
}
