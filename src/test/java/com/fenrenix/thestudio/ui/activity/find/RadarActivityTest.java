package com.fenrenix.thestudio.ui.activity.find;

import static com.fenrenix.thestudio.AccountFlows.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.entity.CityInfo;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;
import com.fenrenix.thestudio.ui.activity.other.CityChooseActivity;
import com.fenrenix.thestudio.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubs.server.NewsServer;

/**
 * The radar: the device stands at Tian'anmen in 北京市, where the store's news 2002, 2003 and
 * 2005 happened (newest first); 2004 happened in 上海市. The store's news are up to six hours old, so
 * the clock's zone puts the run at midday, where they all fall on the radar's date (today).
 */
@RunWith(RobolectricTestRunner.class)
public class RadarActivityTest {
    private NewsServer server;
    private ActivityController<RadarActivity> radar;
    private TimeZone zone;

    @Before
    public void start() throws Exception {
        zone = TimeZone.getDefault();
        long day = 86400000L;
        TimeZone.setDefault(new SimpleTimeZone((int) ((day / 2 - System.currentTimeMillis() % day) % day), "midday"));
        server = NewsServer.start(80);
        TheStudio.appState.setInitialized(true);
        AMapLocation here = new AMapLocation("lbs");
        here.setLatitude(39.915);
        here.setLongitude(116.404);
        here.setCity("北京市");
        AMapLocationClient.setCurrentLocation(here);
        radar = Robolectric.buildActivity(RadarActivity.class).setup();
    }

    @After
    public void stop() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        radar.pause().stop().destroy();
        AMapLocationClient.setCurrentLocation(null);
        TheStudio.appState.setInitialized(false);
        server.close();
        TimeZone.setDefault(zone);
    }

    @Test
    public void theScanListsTheNewsOfTheDevicesCityWhichOpenInTheNewsDetails() throws Exception {
        ViewPager pager = radar.get().findViewById(R.id.pager);
        await(() -> pager.getVisibility() == View.VISIBLE && pager.getAdapter().getCount() == 3);
        assertEquals("北京市", text(R.id.current_city).split(" ")[0]);
        View first = pager.getChildAt(0);
        assertEquals("周星星新片定档贺岁档", ((TextView) first.findViewById(R.id.title)).getText().toString());

        first.performClick();
        Intent detail = shadowOf(radar.get()).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2002L, detail.getLongExtra(NewsDetailsActivity.EXTRA_NEWS_ID, 0));
    }

    @Test
    public void aCityChosenForTheDateBringsItsNewsToTheRadar() throws Exception {
        ViewPager pager = radar.get().findViewById(R.id.pager);
        await(() -> pager.getVisibility() == View.VISIBLE && pager.getAdapter().getCount() == 3);

        choose("上海市");

        await(() -> pager.getAdapter().getCount() == 1 && pager.getVisibility() == View.VISIBLE);
        assertEquals("上海市", text(R.id.current_city).split(" ")[0]);
        assertEquals("暑期档电影票房回顾", ((TextView) pager.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theLocatedCityPickedAfterASavedOtherCityShowsItsNewsWithDistances() throws Exception {
        PrefUtil.put("key-address-city", "上海市");
        radar.pause().stop().destroy();
        radar = Robolectric.buildActivity(RadarActivity.class).setup();
        ViewPager pager = radar.get().findViewById(R.id.pager);
        await(() -> pager.getVisibility() == View.VISIBLE && pager.getAdapter().getCount() == 1);
        assertEquals("上海市", text(R.id.current_city).split(" ")[0]);

        choose("北京市");

        await(() -> pager.getVisibility() == View.VISIBLE && pager.getAdapter().getCount() == 3);
        assertEquals("北京市", text(R.id.current_city).split(" ")[0]);
        assertTrue(((TextView) pager.getChildAt(0).findViewById(R.id.desc)).getText().toString().contains("km"));
    }

    @Test
    public void aSweepLeftForTheHomeScreenFinishesAndShowsTheNewsOnReturn() throws Exception {
        View sweep = radar.get().findViewById(R.id.radar);
        ViewPager pager = radar.get().findViewById(R.id.pager);
        await(() -> sweep.getVisibility() == View.VISIBLE);
        radar.pause().stop();
        radar.restart().resume();

        await(() -> pager.getVisibility() == View.VISIBLE && sweep.getVisibility() != View.VISIBLE);
        assertEquals(3, pager.getAdapter().getCount());
    }

    /** Picks city in the city picker opened from the radar, and hands the choice back. */
    private void choose(String city) throws Exception {
        radar.get().findViewById(R.id.set_location).performClick();
        ShadowActivity.IntentForResult request = shadowOf(radar.get()).getNextStartedActivityForResult();
        ActivityController<CityChooseActivity> chooser = Robolectric.buildActivity(CityChooseActivity.class, request.intent).setup();
        CityChooseActivity cities = chooser.get();
        ListView list = cities.findViewById(R.id.act_citychoose_list_lv);
        await(() -> list.getAdapter().getCount() == 2);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (city.equals(((CityInfo) list.getAdapter().getItem(i)).name)) {
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(radar.get()).receiveResult(request.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        chooser.pause().stop().destroy();
    }

    private String text(int id) {
        return ((TextView) radar.get().findViewById(id)).getText().toString();
    }
}
