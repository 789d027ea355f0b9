/*
 * Checks that opening a push notification whose extras carry a news id leads to that news item's
 * details screen. JPush delivers the opened-notification broadcast, and the main looper is run so
 * the receiver's work takes place. The test then moves on to the started MainActivity. It expects
 * the next activity launched from the application to be NewsDetailsActivity, with the id taken
 * from the extras.
 */
package com.fenrenix.thestudio.receiver;

import static com.fenrenix.thestudio.PeopleFlows.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.fenrenix.thestudio.main.MainActivity;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {
    /**
     * Robolectric's application, used both to deliver the broadcast and to read which activities
     * were started from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anOpenedNewsNotificationOpensTheNews() {
        Bundle extras = new Bundle();
        extras.putString(JPushInterface.EXTRA_MSG_ID, "7001");
        // The extra JSON holds "tp" and "id", and the test expects the id 2002 to come back as the
        // long news id extra.
        extras.putString(JPushInterface.EXTRA_EXTRA, "{\"tp\":1,\"id\":2002}");
        JPushInterface.deliver(app, JPushInterface.ACTION_NOTIFICATION_OPENED, extras);
        // Runs all work posted to the main looper, so the receiver's handling is done before any
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        next(MainActivity.class);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // A default of 0 makes a missing news id extra fail against the expected 2002.
        assertEquals(2002, opened.getLongExtra(NewsDetailsActivity.EXTRA_NEWS_ID, 0));
    }
}
