/*
 * Exercises publishing a user news item through ReleaseNewsActivity against a local NewsServer on
 * port 80. Each test registers its own phone number and signs in, then opens the editor and waits
 * for its list rows. Row 0 holds the title and row 1 the body text. After releasing, the tests
 * read back the account's published items over HTTP with its token. Location and place search are
 * fixed through static setters, and these are reset after every test.
 */
package com.fenrenix.thestudio.releasenews;

import static com.fenrenix.thestudio.PeopleFlows.await;
import static com.fenrenix.thestudio.PeopleFlows.next;
import static com.fenrenix.thestudio.PeopleFlows.register;
import static com.fenrenix.thestudio.PeopleFlows.screen;
import static com.fenrenix.thestudio.PeopleFlows.shownText;
import static com.fenrenix.thestudio.PeopleFlows.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.model.entity.PictureEntity;
import com.fenrenix.thestudio.location.LocationActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Scanner;

import javax.imageio.ImageIO;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class ReleaseNewsTest {
    /**
     * Shared by all tests in the class, so every test uses a different phone number to start with
     * an empty list of releases.
     */
    private static NewsServer server;

    /**
     * Gives each test a fresh directory for the generated picture; JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @After
    public void leavePlaces() {
        // The fixed location and place list are static, so they are cleared after each test to
        // keep them out of later tests.
        AMapLocationClient.setCurrentLocation(null);
        PoiSearch.setPlaces(null);
    }

    @Test
    public void aNewsItemWithAPictureIsPublishedToMyReleases() throws Exception {
        JsonObject me = register("13900000071");
        signIn(me);
        ReleaseNewsActivity.start(screen());
        ReleaseNewsActivity editor = next(ReleaseNewsActivity.class);
        ListView list = editor.findViewById(R.id.list);
        // The editor fills its list asynchronously; the first two rows are edited below, and the
        // test waits for at least three rows before touching them.
        await(() -> list.getChildCount() >= 3);
        ((EditText) list.getChildAt(0).findViewById(R.id.title)).setText("小区门口新开了书店");
        ((EditText) list.getChildAt(1).findViewById(R.id.edit)).setText("周末去看了看，书很多。");

        editor.findViewById(R.id.add_img).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        ArrayList<PictureEntity> selects = new ArrayList<>();
        selects.add(new PictureEntity("file://" + picture().getAbsolutePath(), 1, 40, 30, 100));
        // Hands the editor the picker's result directly, with the chosen pictures under the
        // "selects" extra, in place of running the picker.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selects", selects));

        editor.findViewById(R.id.release).performClick();
        // Publishing uploads in the background, so the server's list is polled until exactly one
        // item appears.
        await(() -> myReleases(me).size() == 1);
        JsonObject item = myReleases(me).get(0).getAsJsonObject();
        assertEquals("小区门口新开了书店", item.get("title").getAsString());
        // The list image must point under the server's /files/ path, which shows that the picture
        // was uploaded and not kept as a local URI.
        assertEquals(true, item.get("list_view_image").getAsString().contains("/files/"));
    }

    @Test
    public void anEmptyTitleIsRefused() throws Exception {
        JsonObject me = register("13900000072");
        signIn(me);
        ReleaseNewsActivity.start(screen());
        ReleaseNewsActivity editor = next(ReleaseNewsActivity.class);
        ListView list = editor.findViewById(R.id.list);
        await(() -> list.getChildCount() >= 3);
        ((EditText) list.getChildAt(1).findViewById(R.id.edit)).setText("只有正文没有标题");

        editor.findViewById(R.id.release).performClick();
        // With an empty title, release must stop at validation, show this toast and never reach
        // the upload step.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        // No upload view is present on the editor screen.
        assertNull(editor.findViewById(R.id.upload));
        // The server holds no item for this account.
        assertEquals(0, myReleases(me).size());
    }

    @Test
    public void aPickedPlaceIsSentWithTheItem() throws Exception {
        // The current location is 39.9, 116.4, and the single searchable place lies at 39.91,
        // 116.41. The assertion on 39.91 later proves that the picked place, not the device
        // location, was sent.
        AMapLocation here = new AMapLocation("lbs");
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        here.setCity("北京");
        here.setPoiName("王府井");
        AMapLocationClient.setCurrentLocation(here);
        PoiSearch.setPlaces(Collections.singletonList(new PoiItem("p1", new LatLonPoint(39.91, 116.41), "东方广场", "")));
        JsonObject me = register("13900000073");
        signIn(me);
        ReleaseNewsActivity.start(screen());
        ReleaseNewsActivity editor = next(ReleaseNewsActivity.class);
        ListView list = editor.findViewById(R.id.list);
        await(() -> list.getChildCount() >= 3);
        ((EditText) list.getChildAt(0).findViewById(R.id.title)).setText("广场上的灯光秀");
        ((EditText) list.getChildAt(1).findViewById(R.id.edit)).setText("今晚八点开始。");

        list.getChildAt(0).findViewById(R.id.location).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        // The place picker is built from the editor's own launch intent, so it sees the same
        // extras the app would pass.
        LocationActivity places = Robolectric.buildActivity(LocationActivity.class, pick).setup().get();
        await(() -> shownText(places.getWindow().getDecorView(), "东方广场") != null);
        shownText(places.getWindow().getDecorView(), "东方广场").performClick();
        // Forwards the picker's result code and data back to the editor, as the system would when
        // the picker finishes.
        shadowOf(editor).receiveResult(pick, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());

        editor.findViewById(R.id.release).performClick();
        await(() -> myReleases(me).size() == 1);
        // The place is checked through the item's detail endpoint, which returns a "location"
        // object.
        JsonObject location = detail(me, myReleases(me).get(0).getAsJsonObject().get("id").getAsLong()).getAsJsonObject("location");
        assertEquals("东方广场", location.get("address").getAsString());
        // A tolerance of 1e-6 allows for rounding in the JSON double.
        assertEquals(39.91, location.getAsJsonObject("lonlat").get("lat").getAsDouble(), 1e-6);
    }

    /**
     * Writes a real 40x30 RGB PNG, so the upload has a decodable image to send.
     */
    private File picture() throws Exception {
        File file = folder.newFile("shop.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static JsonArray myReleases(JsonObject account) throws Exception {
        return get("ugc/me/list", account).getAsJsonArray("items");
    }

    private static JsonObject detail(JsonObject account, long id) throws Exception {
        return get("ugc/detail/" + id, account);
    }

    /**
     * The URL has no port, so HTTP uses 80, the port the server was started on. The account's
     * token goes in X-Auth-Token, and only the response's "data" object is returned.
     */
    private static JsonObject get(String path, JsonObject account) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/api/" + path).openConnection();
        c.setRequestProperty("X-Auth-Token", account.get("token").getAsString());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes Scanner return the whole body as one token.
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject().getAsJsonObject("data");
        }
    }
}
