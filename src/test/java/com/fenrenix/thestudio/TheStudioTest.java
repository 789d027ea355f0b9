/*
 * Checks the application the manifest starts: push, the local object database and the home folder
 * are set up at launch, and a location fix is written into the key-value store. It also checks
 * that a stored value survives reopening that store, and that the user id the newer login screens
 * save is mirrored into both older stores and cleared on logout. The location test drives a
 * stubbed AMap client through a static current fix and runs the main looper so the posted
 * callbacks finish before the asserts.
 */
package com.fenrenix.thestudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.fenrenix.push.PushManager;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.db.KvDb;
import com.fenrenix.thestudio.util.KvDbUtil;
import com.fenrenix.thestudio.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class TheStudioTest {

    @Test
    public void theManifestsApplicationRunsTheOldStartAndStoresTheLocationFix() {
        // The runner has already built the manifest's application, so its launch-time setup has
        // run before any assert here.
        TheStudio app = (TheStudio) RuntimeEnvironment.getApplication();
        assertTrue(PushManager.isStarted());
        assertNotNull(Db4o.getDb());
        assertTrue(new File(TheStudioCfg.FILE_HOME).isDirectory());
        // The start's own request finds the device without a fix.
        shadowOf(Looper.getMainLooper()).idle();

        // A fix with coordinates, a district and a POI name, so each stored key can be matched to
        // its source field.
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setCity("北京市");
        fix.setDistrict("东城区");
        fix.setPoiName("天安门");
        // The stubbed client hands this static fix to every request until it is reset.
        AMapLocationClient.setCurrentLocation(fix);
        try {
            app.startLocation();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Reset even if the start throws, so later tests in the same JVM do not inherit a fix.
            AMapLocationClient.setCurrentLocation(null);
        }
        // Coordinates are read back as strings, so 39.9 is stored as "39.9", not as a double.
        assertEquals("39.9", KvDbUtil.getPreferences(TheStudioCfg.KEY_LOCATION_LATITUDE, ""));
        assertEquals("116.4", KvDbUtil.getPreferences(TheStudioCfg.KEY_LOCATION_LONGITUDE, ""));
        assertEquals("东城区", KvDbUtil.getPreferences(TheStudioCfg.KEY_DISTRICT, ""));
        assertEquals("天安门", KvDbUtil.getPreferences(TheStudioCfg.KEY_ADDRESS, ""));
        // Once a fix is stored the test expects the location manager field to be cleared.
        assertNull(app.locationManager);
    }

    @Test
    public void aKvDbValueIsReadBackAfterTheStoreIsReopened() {
        KvDbUtil.putPreferences(TheStudioCfg.USER_ID, 42);
        // Re-running init reopens the store, so 42 must come back from storage rather than from
        // the first handle.
        KvDb.init(RuntimeEnvironment.getApplication());
        assertEquals(Integer.valueOf(42), KvDbUtil.getPreferences(TheStudioCfg.USER_ID, 0));
    }

    @Test
    public void aUserLoggedInOnTheNewerScreensIsTheOlderScreensUser() throws Exception {
        // The stub news server listens on port 80, where the test API host resolves.
        NewsServer server = NewsServer.start(80);
        try {
            AccountFlows.register("13800000031", "abc123456").finish();
        } finally {
            server.close();
        }
        // The newer screens' user id, as a string, is the key both older stores must hold.
        String id = String.valueOf(UserPrefs.getUser(RuntimeEnvironment.getApplication()).getId());
        assertEquals(id, KvDbUtil.getPreferences(TheStudioCfg.USER_ID, ""));
        assertEquals(id, PrefUtil.get(TheStudioCfg.USER_ID, ""));
        // What the settings screen's logout does.
        UserPrefs.setLoggedIn(RuntimeEnvironment.getApplication(), false);
        // After logout the id is gone, so the default "" comes back.
        assertEquals("", KvDbUtil.getPreferences(TheStudioCfg.USER_ID, ""));
    }
}
