package com.fenrenix.thestudio.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.fenrenix.thestudio.vod.VodActivity;
import com.zxinsight.MLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainLinkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aVodLinkOpensTheVideoPage() {
        // Set up before routing, so the link is handled with MainActivity already created.
        Robolectric.buildActivity(MainActivity.class).setup();
        MLink.getInstance(app).router(Uri.parse("thestudio://allstar?id=2005&page_type=vod"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(VodActivity.class.getName(), opened.getComponent().getClassName());
        // id=2005 from the query must arrive as a long extra. The default of 0 would show a
        // missing or wrongly typed extra.
        assertEquals(2005, opened.getLongExtra("vod_id", 0));
    }
}
