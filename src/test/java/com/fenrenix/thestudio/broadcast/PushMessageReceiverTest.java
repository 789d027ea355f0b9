/*
 * Sends the push client's message broadcasts to the manifest's receiver and checks the
 * notification each leaves and the screen its tap starts. The tp field picks the screen: 0 and 5
 * open news details, 3 opens news comments, 2 opens chat, 4 opens my comments, and 9 falls back to
 * the main screen. A close broadcast clears the notifications. With nobody logged in, tp 0 shows
 * nothing while tp 5 still notifies. push and open share the app's notification shadow and run the
 * main looper after each send.
 */
package com.fenrenix.thestudio.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenrenix.thestudio.chat.ChatActivity;
import com.fenrenix.thestudio.core.model.entity.NewsCommentEntity;
import com.fenrenix.thestudio.core.model.entity.UserEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.main.MainActivity;
import com.fenrenix.thestudio.mycomment.MyCommentActivity;
import com.fenrenix.thestudio.newscomment.NewsCommentActivity;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** The broadcasts the com.fenrenix.push client sends, as the manifest's receiver gets them. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One shadow over the real notification service, shared by both tests so sizes can be
     * compared.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @Test
    public void eachKindOfPushOpensItsNewerScreenWithTheItem() throws Exception {
        // A logged-in user with id 7, set first so the tp 0 push is not dropped.
        UserEntity user = new UserEntity();
        user.setId(7);
        UserPrefs.setUser(app, user);
        UserPrefs.setLoggedIn(app, true);

        Intent news = open(push(0, "2002"));
        assertEquals(NewsDetailsActivity.class.getName(), news.getComponent().getClassName());
        // The id arrives as a JSON string, but the screen reads it as a long extra: "2002" becomes
        // 2002.
        assertEquals(2002, news.getLongExtra(NewsDetailsActivity.EXTRA_NEWS_ID, 0));

        Intent comments = open(push(3, "2003"));
        assertEquals(NewsCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(2003, comments.getLongExtra(NewsCommentActivity.EXTRA_ID, 0));
        // Comments opened from a push are always the news kind.
        assertEquals(NewsCommentEntity.TYPE_NEWS, comments.getIntExtra(NewsCommentActivity.EXTRA_TYPE, 0));

        // Pushes that need no item carry an empty news id.
        assertEquals(ChatActivity.class.getName(), open(push(2, "")).getComponent().getClassName());
        assertEquals(MyCommentActivity.class.getName(), open(push(4, "")).getComponent().getClassName());

        // A tp with no screen of its own, here 9, opens the main screen.
        assertEquals(MainActivity.class.getName(), open(push(9, "")).getComponent().getClassName());

        // The close action carries only an empty JSON object and must clear every shown
        // notification.
        app.sendBroadcast(new Intent(PushMessageReceiver.PUSHMESSAGE_CLOSE).putExtra("message_string", "{}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications.size());
    }

    @Test
    public void withNobodyLoggedInOnlyABackgroundPushIsShown() throws Exception {
        // No user is set in this test, so a tp 0 push leaves no notification.
        push(0, "2002");
        assertEquals(0, notifications.size());

        // tp 5 is still shown and opens the news item without a login.
        Intent news = open(push(5, "2005"));
        assertEquals(NewsDetailsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(2005, news.getLongExtra(NewsDetailsActivity.EXTRA_NEWS_ID, 0));
    }

    /** Sends a message push of kind tp about a news item; returns the notification it left, if any. */
    private Notification push(int tp, String newsId) {
        // The payload nests tp and the news id under ex.params, beside the title and content.
        String message = "{\"title\":\"新消息\",\"content\":\"内容\",\"ex\":{\"params\":{\"tp\":" + tp
                + ",\"news\":\"" + newsId + "\"}}}";
        int before = notifications.size();
        app.sendBroadcast(new Intent("android.mpushservice.action.media.MESSAGE").putExtra("message_string", message));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first notification added by this send, found at the index the count had
        // before it, or null if none was added.
        return notifications.size() > before ? notifications.getAllNotifications().get(before) : null;
    }

    /** Taps the notification: the screen it starts. */
    private Intent open(Notification notification) throws Exception {
        // Sending the PendingIntent taps the notification; a null one from push would throw here.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity the tap started, taken from the application's queue of started activities.
        return shadowOf(app).getNextStartedActivity();
    }
}
