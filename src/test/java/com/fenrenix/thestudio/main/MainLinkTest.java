package com.fenrenix.thestudio.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.fenrenix.thestudio.core.api.manager.ApiManager;
import com.fenrenix.thestudio.core.prefs.DebugPrefs;
import com.fenrenix.thestudio.vod.VodActivity;
import com.zxinsight.MLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class MainLinkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NewsServer server;

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start(80);
        DebugPrefs.setTestApi(app, true);
        ApiManager.getInstance().setTestApi(true);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aVodLinkOpensTheVideoPage() {
        Robolectric.buildActivity(MainActivity.class).setup();
        MLink.getInstance(app).router(Uri.parse("thestudio://allstar?id=2005&page_type=vod"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(VodActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2005, opened.getLongExtra("vod_id", 0));
    }
}
