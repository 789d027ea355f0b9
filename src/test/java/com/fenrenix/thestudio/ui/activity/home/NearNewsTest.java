/*
 * Drives NearFragment inside a bare FragmentActivity, against a stub server on port 80 and a fixed
 * device location, then reads the map's markers and the list's rows back as news ids. start sets
 * the location and idles the main looper before the fragment is added, so the position is in place
 * before the fragment is created. The date and city choosers are separate activities. The tests
 * build each one from the intent the fragment asked for, drive it, and feed its result back
 * through returnResult. stop clears the static location and any shown dialogs so the next test
 * starts clean.
 */
package com.fenrenix.thestudio.ui.activity.home;

import static com.fenrenix.thestudio.AccountFlows.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.entity.CityNewsEntity;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;
import com.fenrenix.thestudio.ui.activity.CityChooseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubs.server.NewsServer;

/**
 * Nearby news (NearFragment with its map and list pages), hosted as the platform hosts a fragment:
 * the device stands at Tian'anmen, where the store's news 2002, 2003 and 2005 happened; 2004
 * happened in Shanghai.
 */
@RunWith(RobolectricTestRunner.class)
public class NearNewsTest {
    private NewsServer server;
    private ActivityController<FragmentActivity> host;
    private NearFragment near;

    @Before
    public void start() throws Exception {
        server = NewsServer.start(80);
        // A fake fix at latitude 39.915, longitude 116.404, city 北京市. AMapLocationClient holds it
        // statically, so stop sets it back to null.
        AMapLocation here = new AMapLocation("lbs");
        here.setLatitude(39.915);
        here.setLongitude(116.404);
        here.setCity("北京市");
        AMapLocationClient.setCurrentLocation(here);
        ((TheStudio) RuntimeEnvironment.getApplication()).startLocation();
        // Running the main looper's queue delivers what startLocation posted before the host
        // activity exists.
        shadowOf(Looper.getMainLooper()).idle();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        near = new NearFragment();
        // commitNow adds the fragment synchronously, so near.getView() is non-null as soon as
        // start returns. A plain commit would stay pending until the looper ran.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, near).commitNow();
    }

    @After
    public void stop() {
        // Dialogs still showing, such as the one raised for a day with no news, are dismissed
        // while the host window still exists.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        host.pause().stop().destroy();
        AMapLocationClient.setCurrentLocation(null);
        server.close();
    }

    @Test
    public void theNewsNearTheDeviceOfAChosenDateAreMarkersOnTheMapAndRowsOfTheList() throws Exception {
        // At first only news near the device may be on the map: 2002 is near Tian'anmen, while
        // 2004 is in Shanghai.
        await(() -> markers().contains("2002"));
        assertFalse(markers().contains("2004"));

        // For a day with no news, the fragment raises a dialog and clears every marker.
        choose(new SimpleDateFormat("yyyy-MM-dd").parse("2000-01-01"));
        await(() -> ShadowDialog.getLatestDialog() != null && markers().isEmpty());

        // The chosen day is the local date half an hour ago. At 00:10 that is yesterday's date; at
        // 15:00 it is today's. The label must then show exactly that yyyy-MM-dd text.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 30 * 60000L));
        choose(new SimpleDateFormat("yyyy-MM-dd").parse(day));
        await(() -> markers().contains("2002"));
        assertEquals(day, ((TextView) near.getView().findViewById(R.id.fra_near_txt_date)).getText().toString());

        // The list page uses the same day and location, so it must show 2002 and leave 2004 out.
        near.getView().findViewById(R.id.fra_near_llayout_list).performClick();
        await(() -> rows().contains("2002"));
        assertFalse(rows().contains("2004"));
    }

    @Test
    public void aChosenCityMovesTheListToItsNewsWhichOpenInTheNewsDetails() throws Exception {
        await(() -> markers().contains("2002"));
        // The area label starts CityChooseActivity for a result. The chooser is built from that
        // very intent, so the recorded request matches when the answer is handed back.
        near.getView().findViewById(R.id.fra_near_txt_area).performClick();
        ShadowActivity.IntentForResult request = shadowOf(host.get()).getNextStartedActivityForResult();
        ActivityController<CityChooseActivity> chooser = Robolectric.buildActivity(CityChooseActivity.class, request.intent).setup();
        CityChooseActivity cities = chooser.get();
        ListView list = ((PullToRefreshListView) cities.findViewById(R.id.act_citychoose_list_lv)).getRefreshableView();
        // A one-element array is used because the lambda can only capture effectively final locals
        // but must report the index it finds. It stays -1 until the city list holds a
        // CityNewsEntity named 上海市; other items are skipped.
        int[] shanghai = {-1};
        await(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof CityNewsEntity && "上海市".equals(((CityNewsEntity) item).name)) {
                    shanghai[0] = i;
                }
            }
            return shanghai[0] >= 0;
        });
        list.performItemClick(null, shanghai[0], shanghai[0]);
        returnResult(request.intent, chooser);
        // With 上海市 chosen, the map must hold exactly one marker, 2004. Comparing with listOf
        // checks both content and order.
        await(() -> markers().equals(listOf("2004")));

        near.getView().findViewById(R.id.fra_near_llayout_list).performClick();
        await(() -> rows().equals(listOf("2004")));
        ListView rows = ((PullToRefreshListView) near.getView().findViewById(R.id.fra_near_ptrlv_news)).getRefreshableView();
        // List position 1 is clicked. The started intent must name NewsDetailsActivity and carry
        // 2004 as a long under EXTRA_NEWS_ID, while the entity's id is the string "2004".
        rows.performItemClick(null, 1, 1);
        Intent detail = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2004L, detail.getLongExtra(NewsDetailsActivity.EXTRA_NEWS_ID, 0));
    }

    /** Picks a day in the date chooser that the date label opens, and hands its answer back. */
    private void choose(Date day) throws Exception {
        near.getView().findViewById(R.id.fra_near_txt_date).performClick();
        // getNextStartedActivityForResult consumes the request made by the date label's click, so
        // each choose call gets its own request.
        ShadowActivity.IntentForResult request = shadowOf(host.get()).getNextStartedActivityForResult();
        ActivityController<ChooseDateActivity> chooser = Robolectric.buildActivity(ChooseDateActivity.class, request.intent).setup();
        // Calendar.MONTH is zero-based, as DatePicker.updateDate expects, so the month passes
        // through unchanged: 2000-01-01 becomes updateDate(2000, 0, 1).
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(day);
        ((DatePicker) chooser.get().findViewById(R.id.act_choose_date_picker)).updateDate(c.get(java.util.Calendar.YEAR),
                c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH));
        chooser.get().findViewById(R.id.act_choose_date_ok).performClick();
        returnResult(request.intent, chooser);
    }

    /** Hands the finished screen's answer to the host, and ends that screen. */
    private void returnResult(Intent started, ActivityController<? extends Activity> finished) {
        // The chooser must have finished itself after its button was tapped; otherwise the test
        // fails here, before any result is read.
        assertTrue(finished.get().isFinishing());
        // receiveResult calls the host's onActivityResult with the request code recorded for this
        // intent. It passes along the chooser's result code and data.
        shadowOf(host.get()).receiveResult(started, shadowOf(finished.get()).getResultCode(), shadowOf(finished.get()).getResultIntent());
        finished.pause().stop().destroy();
        // Idling lets work posted while the result is handled run before the caller's next await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ids of the news whose markers are on the map's screen. */
    private List<String> markers() {
        List<String> ids = new ArrayList<>();
        // Each on-screen marker must carry a NewsEntity as its object. Its string id is collected
        // in marker order.
        MapView map = near.getView().findViewById(R.id.fgm_near_map_mapview);
        for (Marker marker : map.getMap().getMapScreenMarkers()) {
            ids.add(((NewsEntity) marker.getObject()).id);
        }
        return ids;
    }

    /** Ids of the news in the list page's rows. */
    private List<String> rows() {
        List<String> ids = new ArrayList<>();
        ListAdapter adapter = ((PullToRefreshListView) near.getView().findViewById(R.id.fra_near_ptrlv_news)).getRefreshableView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items that are not NewsEntity are skipped, so only news rows count.
            if (adapter.getItem(i) instanceof NewsEntity) {
                ids.add(((NewsEntity) adapter.getItem(i)).id);
            }
        }
        return ids;
    }

    /**
     * Builds an ArrayList, so equals against markers() or rows() compares element by element. For
     * example, listOf("2004") equals a list holding only "2004".
     */
    private static List<String> listOf(String... ids) {
        List<String> list = new ArrayList<>();
        for (String id : ids) list.add(id);
        return list;
    }
}
