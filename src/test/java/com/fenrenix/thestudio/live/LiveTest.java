/*
 * Exercises LiveActivity and the reminder path around it against a stub server started once for
 * the class, while each test switches the app to the test API. One test reserves an upcoming show,
 * fires the scheduled alarm by hand, and follows the posted notification through MainActivity back
 * to LiveActivity with the same id. The others check which show a notification opens after two
 * reminders, the share message for a show that did not load, and that an existing LiveActivity
 * given a new intent lists the new show's programs.
 */
package com.fenrenix.thestudio.live;

import static com.fenrenix.thestudio.PeopleFlows.await;
import static com.fenrenix.thestudio.PeopleFlows.next;
import static com.fenrenix.thestudio.PeopleFlows.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.broadcast.LiveSubscribeReceiver;
import com.fenrenix.thestudio.core.api.manager.ApiManager;
import com.fenrenix.thestudio.core.prefs.DebugPrefs;
import com.fenrenix.thestudio.main.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import stubs.server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    /** The seed's live show that starts in two hours. */
    private static final long UPCOMING = 3002;
    private static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /** The app talks to the plain-http test API, as its debug screen sets it. */
    @Before
    public void useTestApi() {
        DebugPrefs.setTestApi(RuntimeEnvironment.getApplication(), true);
        ApiManager.getInstance().setTestApi(true);
    }

    @Test
    public void aReservedShowsAlarmPostsANotificationThatOpensTheShowThroughMainActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Launched from a bare Activity; next then builds the LiveActivity from the intent that
        // call started.
        LiveActivity.start(Robolectric.setupActivity(Activity.class), UPCOMING, 1);
        LiveActivity live = next(LiveActivity.class);
        // Subscribe lives inside the reservation layout, so the click waits until that layout is
        // shown.
        await(() -> live.findViewById(R.id.reservation_layout).isShown());
        live.findViewById(R.id.subscribe).performClick();

        // Subscribing must have scheduled an alarm. Sending its PendingIntent fires it now rather
        // than at the show's start.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertNotNull(alarm);
        alarm.operation.send();
        await(() -> shadowOf(app.getSystemService(NotificationManager.class)).size() == 1);

        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The notification's saved intent opens MainActivity, which must in turn start
        // LiveActivity with "liveId" set to the reserved show.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        Intent show = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(UPCOMING, show.getLongExtra("liveId", 0));
    }

    @Test
    public void aSecondShowsNotificationOpensThatShow() {
        Application app = RuntimeEnvironment.getApplication();
        LiveReminder reminder = new LiveReminder();
        // Both reminders go straight to the receiver, 3001 first and then UPCOMING, each built by
        // the same LiveReminder.
        new LiveSubscribeReceiver().onReceive(app, reminder.buildIntent(app, 3001, 0, "第一场"));
        new LiveSubscribeReceiver().onReceive(app, reminder.buildIntent(app, UPCOMING, 0, "第二场"));
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The first notification the manager returns must carry the second show's id under
        // "push_tomain_id".
        assertEquals(UPCOMING, shadowOf(notification.contentIntent).getSavedIntent().getLongExtra("push_tomain_id", 0));
    }

    @Test
    public void shareOnAShowThatDidNotLoadSaysThereIsNothingToShare() throws Exception {
        // With id 9999 the test waits for the first toast before tapping share, and then expects
        // the not_share text as the latest toast.
        LiveActivity.start(Robolectric.setupActivity(Activity.class), 9999, 1);
        LiveActivity live = next(LiveActivity.class);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        live.findViewById(R.id.share).performClick();
        assertEquals(live.getString(R.string.not_share), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShowOpenedOverAnotherListsItsOwnPrograms() throws Exception {
        LiveActivity.start(Robolectric.setupActivity(Activity.class), 3001, 1);
        // A controller is kept, not just the activity, so the same instance can be handed a new
        // intent later.
        ActivityController<LiveActivity> live = Robolectric.buildActivity(LiveActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // shownText returns null until a view showing that text is found under tv_pager.
        await(() -> shownText(live.get().findViewById(R.id.tv_pager), "新片发布会直播") != null);

        LiveActivity.start(live.get(), UPCOMING, 1);
        // newIntent delivers the second start to the existing instance instead of building another
        // one. The program list must therefore switch to the new show in place.
        live.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        await(() -> shownText(live.get().findViewById(R.id.tv_pager), "星光音乐会直播") != null);
        live.pause().stop().destroy();
    }
}
