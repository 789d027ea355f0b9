package com.fenrenix.thestudio.route;

import static com.fenrenix.thestudio.PeopleFlows.await;
import static com.fenrenix.thestudio.PeopleFlows.next;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.fenrenix.thestudio.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {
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
    public void routePageHasATabForEachMonthTheServerHolds() throws Exception {
        org.robolectric.Robolectric.buildActivity(com.fenrenix.thestudio.debug.DebugActivity.class).setup().get()
                .findViewById(R.id.test_api).performClick();
        RouteActivity route = org.robolectric.Robolectric.buildActivity(RouteActivity.class, new android.content.Intent()
                .putExtra(RouteActivity.EXTRA_STAR_ID, 101L).putExtra(RouteActivity.EXTRA_STAR_NAME, "x")).setup().get();
        final ViewPager pager = (ViewPager) route.findViewById(R.id.pager);
        await(() -> pager.getAdapter() != null);

        List<String> tabs = new ArrayList<>();
        PagerAdapter months = pager.getAdapter();
        for (int i = 0; i < months.getCount(); i++) tabs.add(String.valueOf(months.getPageTitle(i)));
        assertEquals(serverMonths(101), tabs);
    }

    /** The months of the star's schedule as the server lists them, latest first as the page shows them. */
    private static List<String> serverMonths(long starId) throws Exception {
        List<String> months = new ArrayList<>();
        URL url = new URL("http://127.0.0.1/api/star/trace/" + starId);
        for (JsonElement m : JsonParser.parseReader(new InputStreamReader(url.openStream(), "UTF-8"))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("monthes")) {
            months.add(0, m.getAsString());
        }
        return months;
    }
}
