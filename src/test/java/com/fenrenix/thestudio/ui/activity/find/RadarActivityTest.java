/*
 * Robolectric tests of RadarActivity. start sets the default time zone so the clock reads midday,
 * starts a NewsServer, marks the app initialized, places the device through AMapLocationClient's
 * static location and opens the radar. stop undoes each step, restoring the saved zone last. The
 * tests await a shown pager holding an expected number of news and pick cities with choose, which
 * hands the picker's result back by hand. Small helpers read the city label and the latest
 * dialog's texts.
 */
package com.fenrenix.thestudio.ui.activity.find;

import static com.fenrenix.thestudio.AccountFlows.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.entity.CityInfo;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;
import com.fenrenix.thestudio.ui.activity.home.ChooseDateActivity;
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

import java.util.Calendar;
import java.util.Collections;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.Consumer;

import stubs.server.NewsServer;

/**
 * The radar: the device stands at Tian'anmen in 北京市, where the store's news 2002, 2003 and
 * 2005 happened (newest first); 2004 happened in 上海市. The store's news are up to six hours old, so
 * the clock's zone puts the run at midday, where they all fall on the radar's date (today).
 */
@RunWith(RobolectricTestRunner.class)
public class RadarActivityTest {
    /**
     * Started per test in start and closed in stop.
     */
    private NewsServer server;
    /**
     * Replaced by reopen, so stop always ends the radar that is current at the time.
     */
    private ActivityController<RadarActivity> radar;
    /**
     * The default zone from before start; TimeZone's default is JVM-wide, so stop restores it.
     */
    private TimeZone zone;

    @Before
    public void start() throws Exception {
        zone = TimeZone.getDefault();
        // Milliseconds in one day.
        long day = 86400000L;
        // The offset is half a day minus the UTC time of day. At 03:00 UTC it is 12h − 3h = +9h,
        // giving 12:00 local. At 20:00 UTC it is 12h − 20h = −8h, which the remainder keeps as
        // −8h, also 12:00. The offset stays within ±12h, so the int cast holds.
        TimeZone.setDefault(new SimpleTimeZone((int) ((day / 2 - System.currentTimeMillis() % day) % day), "midday"));
        server = NewsServer.start(80);
        // Static app state, so stop sets it back to false.
        TheStudio.appState.setInitialized(true);
        AMapLocation here = new AMapLocation("lbs");
        here.setLatitude(39.915);
        here.setLongitude(116.404);
        here.setCity("北京市");
        // The location client's current location is static; stop clears it with null.
        AMapLocationClient.setCurrentLocation(here);
        // Built last so the activity starts with the zone, the server and the location already in
        // place.
        radar = Robolectric.buildActivity(RadarActivity.class).setup();
    }

    @After
    public void stop() {
        // Every dialog still shown is dismissed before the activity it belongs to is destroyed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        radar.pause().stop().destroy();
        AMapLocationClient.setCurrentLocation(null);
        // The places list is static and is set by one test, so it is cleared for the others.
        PoiSearch.setPlaces(null);
        TheStudio.appState.setInitialized(false);
        server.close();
        TimeZone.setDefault(zone);
    }

    @Test
    public void theScanListsTheNewsOfTheDevicesCityWhichOpenInTheNewsDetails() throws Exception {
        ViewPager pager = radar.get().findViewById(R.id.pager);
        // The scan finishes asynchronously, so this waits for the pager to be shown with the
        // located city's three news.
        await(() -> pager.getVisibility() == View.VISIBLE && pager.getAdapter().getCount() == 3);
        // The label starts with the city name followed by a space, so the first word is compared.
        assertEquals("北京市", text(R.id.current_city).split(" ")[0]);
        View first = pager.getChildAt(0);
        assertEquals("周星星新片定档贺岁档", ((TextView) first.findViewById(R.id.title)).getText().toString());

        first.performClick();
        Intent detail = shadowOf(radar.get()).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the id of the news whose title is checked above.
        assertEquals(2002L, detail.getLongExtra(NewsDetailsActivity.EXTRA_NEWS_ID, 0));
    }

    @Test
    public void aCityChosenForTheDateBringsItsNewsToTheRadar() throws Exception {
        ViewPager pager = radar.get().findViewById(R.id.pager);
        await(() -> pager.getVisibility() == View.VISIBLE && pager.getAdapter().getCount() == 3);

        choose("上海市");

        // Choosing reloads the radar, which then shows Shanghai's single news.
        await(() -> pager.getAdapter().getCount() == 1 && pager.getVisibility() == View.VISIBLE);
        assertEquals("上海市", text(R.id.current_city).split(" ")[0]);
        assertEquals("暑期档电影票房回顾", ((TextView) pager.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theLocatedCityPickedAfterASavedOtherCityShowsItsNewsWithDistances() throws Exception {
        // The saved city is read when the radar is created, so it is reopened after writing it.
        PrefUtil.put("key-address-city", "上海市");
        reopen();
        ViewPager pager = radar.get().findViewById(R.id.pager);
        // The saved city wins over the located one, so Shanghai's single news shows.
        await(() -> pager.getVisibility() == View.VISIBLE && pager.getAdapter().getCount() == 1);
        assertEquals("上海市", text(R.id.current_city).split(" ")[0]);

        choose("北京市");

        await(() -> pager.getVisibility() == View.VISIBLE && pager.getAdapter().getCount() == 3);
        assertEquals("北京市", text(R.id.current_city).split(" ")[0]);
        // With a location fix, each news description carries its distance in km.
        assertTrue(((TextView) pager.getChildAt(0).findViewById(R.id.desc)).getText().toString().contains("km"));
    }

    @Test
    public void aSweepLeftForTheHomeScreenFinishesAndShowsTheNewsOnReturn() throws Exception {
        View sweep = radar.get().findViewById(R.id.radar);
        ViewPager pager = radar.get().findViewById(R.id.pager);
        // Waits until the sweep animation is showing, before the scan has finished.
        await(() -> sweep.getVisibility() == View.VISIBLE);
        // Pausing and stopping, then restarting and resuming, is what leaving for the home screen
        // and returning does to an activity.
        radar.pause().stop();
        radar.restart().resume();

        // On return the scan completes: the pager is shown and the sweep is hidden.
        await(() -> pager.getVisibility() == View.VISIBLE && sweep.getVisibility() != View.VISIBLE);
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void withoutAFixACityWithoutNewsThatDayRecommendsTheFirstCityWithNews() throws Exception {
        // Without a location fix the radar falls back to the PoiSearch place, which is in
        // Shanghai.
        AMapLocationClient.setCurrentLocation(null);
        PoiSearch.setPlaces(Collections.singletonList(new PoiItem("sh", new LatLonPoint(31.2304, 121.4737), "上海市", "")));
        // Reopened so that the changed location and places apply when the activity is created.
        reopen();

        choose("上海市", this::switchToYesterdayAndBackOutOfTheReload);

        // The title comes after the reload, so it is polled; dialogText gives null while no such
        // view exists.
        await(() -> "您所在的城市无资讯".equals(dialogText(R.id.util_dialog_title)));
        assertEquals("离您最近的资讯在北京市，要去看看吗？", dialogText(R.id.util_dialog_msg));
        // Accepting the suggestion moves the radar to the recommended city.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_login_after).performClick();
        assertEquals("北京市", text(R.id.current_city).split(" ")[0]);
    }

    private void reopen() {
        // The old activity is destroyed before its replacement is built.
        radar.pause().stop().destroy();
        radar = Robolectric.buildActivity(RadarActivity.class).setup();
    }

    private void choose(String city) throws Exception {
        // Picks the city with a step that does nothing.
        choose(city, cities -> { });
    }

    /** Picks city in the city picker opened from the radar, after the step given, and hands the choice back. */
    private void choose(String city, Consumer<CityChooseActivity> first) throws Exception {
        radar.get().findViewById(R.id.set_location).performClick();
        ShadowActivity.IntentForResult request = shadowOf(radar.get()).getNextStartedActivityForResult();
        // The picker is built from the recorded intent, so it receives the radar's extras.
        ActivityController<CityChooseActivity> chooser = Robolectric.buildActivity(CityChooseActivity.class, request.intent).setup();
        CityChooseActivity cities = chooser.get();
        ListView list = cities.findViewById(R.id.act_citychoose_list_lv);
        // Waits until the list has loaded its two cities.
        await(() -> list.getAdapter().getCount() == 2);
        // Runs after the list has loaded and before the pick.
        first.accept(cities);
        // Every entry named city is clicked; when none matches, the assertion below fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (city.equals(((CityInfo) list.getAdapter().getItem(i)).name)) {
                list.performItemClick(null, i, i);
            }
        }
        // The picker's result carries the chosen name under the extra "city".
        assertEquals(city, shadowOf(cities).getResultIntent().getStringExtra("city"));
        // The result is passed to the radar's onActivityResult by hand, using the original
        // request.
        shadowOf(radar.get()).receiveResult(request.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        // The picker is ended only after its result has been read.
        chooser.pause().stop().destroy();
    }

    /** In the picker: switch the date to yesterday, then press back on the reload, so the list keeps today's cities. */
    private void switchToYesterdayAndBackOutOfTheReload(CityChooseActivity cities) {
        // The header's right button opens the date picker for a result.
        cities.findViewById(R.id.tv_common_new_right).performClick();
        ShadowActivity.IntentForResult request = shadowOf(cities).getNextStartedActivityForResult();
        ActivityController<ChooseDateActivity> dates = Robolectric.buildActivity(ChooseDateActivity.class, request.intent).setup();
        // Calendar.getInstance uses the midday zone set in start, so subtracting one day gives
        // yesterday's local date.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        ((DatePicker) dates.get().findViewById(R.id.act_choose_date_picker)).updateDate(yesterday.get(Calendar.YEAR),
                yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        dates.get().findViewById(R.id.act_choose_date_ok).performClick();
        // Handing the chosen date back makes the picker reload, which shows the dialog that the
        // next line backs out of.
        shadowOf(cities).receiveResult(request.intent, shadowOf(dates.get()).getResultCode(), shadowOf(dates.get()).getResultIntent());
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The date picker is ended after its result has been handed back.
        dates.pause().stop().destroy();
    }

    private String text(int id) {
        return ((TextView) radar.get().findViewById(id)).getText().toString();
    }

    private static String dialogText(int id) {
        TextView view = ShadowDialog.getLatestDialog().findViewById(id);
        // Returns null when the latest dialog lacks the view, so await comparisons stay false
        // instead of throwing.
        return view == null ? null : view.getText().toString();
    }
}
