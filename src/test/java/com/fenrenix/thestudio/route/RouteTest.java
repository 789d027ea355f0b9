/*
 * Checks that a star's schedule page shows one tab for each month the server returns for that
 * star, in the order the page uses. The debug screen's test_api control is pressed first.
 * StarActivity is then opened for star 101, and the test waits for a row backed by a RouteEntity,
 * clicks it and moves on to RouteActivity. The pager's page titles are compared with the server's
 * "monthes" list, read straight over HTTP and reversed.
 */
package com.fenrenix.thestudio.route;

import static com.fenrenix.thestudio.PeopleFlows.await;
import static com.fenrenix.thestudio.PeopleFlows.next;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.model.entity.RouteEntity;
import com.fenrenix.thestudio.debug.DebugActivity;
import com.fenrenix.thestudio.star.StarActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    /**
     * One server instance serves the whole class and is closed after all tests.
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
    public void starsRoutePageHasATabForEachMonthTheServerHolds() throws Exception {
        // The test_api control is pressed before StarActivity is built, so the star screen's
        // requests come after that setting.
        Robolectric.buildActivity(DebugActivity.class).setup().get().findViewById(R.id.test_api).performClick();
        StarActivity star = Robolectric.buildActivity(StarActivity.class,
                new Intent().putExtra(StarActivity.EXTRA_STAR_ID, 101L)).setup().get();
        final ListView list = star.findViewById(R.id.list);
        // The star screen loads its rows asynchronously; the test waits until some row's item is a
        // RouteEntity.
        await(() -> routeRow(list.getAdapter()) >= 0);
        // Clicks the view the adapter draws for that row, which is what starts RouteActivity.
        list.getAdapter().getView(routeRow(list.getAdapter()), null, list).performClick();

        final ViewPager pager = next(RouteActivity.class).findViewById(R.id.pager);
        // The pager gets its adapter only after the months load, so the titles are read after
        // that.
        await(() -> pager.getAdapter() != null);
        List<String> tabs = new ArrayList<>();
        PagerAdapter months = pager.getAdapter();
        for (int i = 0; i < months.getCount(); i++) tabs.add(String.valueOf(months.getPageTitle(i)));
        assertEquals(serverMonths(101), tabs);
    }

    private static int routeRow(ListAdapter rows) {
        // A null adapter, or no RouteEntity row, gives -1, which keeps the await above polling.
        for (int i = 0; rows != null && i < rows.getCount(); i++) if (rows.getItem(i) instanceof RouteEntity) return i;
        return -1;
    }

    /** The months of the star's schedule as the server lists them, latest first as the page shows them. */
    private static List<String> serverMonths(long starId) throws Exception {
        List<String> months = new ArrayList<>();
        URL url = new URL("http://127.0.0.1/api/star/trace/" + starId);
        for (JsonElement m : JsonParser.parseReader(new InputStreamReader(url.openStream(), "UTF-8"))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("monthes")) {
            // Inserting at index 0 reverses the server's order, so ["a","b","c"] becomes
            // ["c","b","a"].
            months.add(0, m.getAsString());
        }
        return months;
    }
}
