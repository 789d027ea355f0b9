/*
 * Checks that the place screen lists a signed-in user's post made at a given location on the
 * current day. A post with an address and coordinates is published on a fresh stub server. The
 * screen is then opened with matching coordinates, today's date and the place name, and the test
 * waits for exactly that one row.
 */
package com.fenrenix.thestudio.quanminxingtan;

import static com.fenrenix.thestudio.PeopleFlows.await;
import static com.fenrenix.thestudio.PeopleFlows.call;
import static com.fenrenix.thestudio.PeopleFlows.register;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class LocationRelatedActivityTest {
    private NewsServer server;
    private ActivityController<LocationRelatedActivity> screen;

    @Before
    public void start() throws Exception {
        server = NewsServer.start(80);
        TheStudio.appState.setInitialized(true);
    }

    @After
    public void stop() {
        // The screen built in the test is destroyed before the flag and the server are reset.
        screen.pause().stop().destroy();
        TheStudio.appState.setInitialized(false);
        server.close();
    }

    @Test
    public void listsTheUsersNewsOfThePlaceAndDate() throws Exception {
        JsonObject me = register("13900000221");
        // The post's location carries the address "东方广场" and lat 39.9092, lon 116.4106, the values
        // the screen is opened with below.
        call("POST", "ugc/publish", me, null, "{\"title\":\"东方广场快闪\",\"type\":0,\"paragraph\":[{\"type\":0,\"text\":\"广场上的快闪表演\"}],"
                + "\"location\":{\"address\":\"东方广场\",\"lonlat\":{\"lat\":39.9092,\"lon\":116.4106}}}");
        // The "latlng" extra is the longitude, then "x", then the latitude, matching the published
        // coordinates. The date is today in yyyy-MM-dd, the day the post was just made.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationRelatedActivity.class)
                .putExtra("latlng", "116.4106x39.9092")
                .putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                .putExtra("name", "东方广场");
        screen = Robolectric.buildActivity(LocationRelatedActivity.class, intent).setup();

        ListView list = screen.get().findViewById(R.id.lv_channel);
        await(() -> list.getAdapter().getCount() > 0);
        // After the first row appears, exactly one is expected, so no unrelated post may match the
        // place and date.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("东方广场快闪", ((NewsEntity) list.getAdapter().getItem(0)).mainTitle);
    }
}
