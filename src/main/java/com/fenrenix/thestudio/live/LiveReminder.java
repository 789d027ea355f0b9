/*
 * Keeps a single live-start reminder: an RTC wakeup alarm that broadcasts to LiveSubscribeReceiver
 * with the live id, trigger time and title, while the id and time are saved in LiveSubscribePrefs.
 * Every alarm uses the same request code and target class, so setting a new one replaces the
 * previous one. Cancelling rebuilds the matching PendingIntent from the saved values.
 */
package com.fenrenix.thestudio.live;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fenrenix.thestudio.broadcast.LiveSubscribeReceiver;
import com.fenrenix.thestudio.core.prefs.LiveSubscribePrefs;

public class LiveReminder {

    private static final int REQUEST_CODE = 100000;

    // 在时长[delay]milliseconds过后，广播一个alarm
    public void setAlarm(Context context, long liveId, long delay, String liveTitle) {
        // Turns the delay into an absolute wall-clock time in milliseconds; 60000 set now fires
        // one minute later, and this absolute value is what gets saved.
        delay += System.currentTimeMillis();

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = buildIntent(context, liveId, delay, liveTitle);
        PendingIntent pi = PendingIntent.getBroadcast(context.getApplicationContext(), REQUEST_CODE, i, PendingIntent.FLAG_UPDATE_CURRENT);

        am.set(AlarmManager.RTC_WAKEUP, delay, pi);

        // isLiveSubscribed compares against this saved id.
        LiveSubscribePrefs.setId(context, liveId);
        LiveSubscribePrefs.setTime(context, delay);
    }

    public Intent buildIntent(Context context, long liveId, long delay, String liveTitle) {
        Intent i = new Intent(context.getApplicationContext(), LiveSubscribeReceiver.class);
        i.putExtra("id", liveId);
        i.putExtra("time", delay);
        i.putExtra("title", liveTitle);
        return i;
    }

    // 取消闹钟
    public void cancelAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        long savedId = LiveSubscribePrefs.getId(context);
        long savedTime = LiveSubscribePrefs.getTime(context);
        String savedTitle = LiveSubscribePrefs.getTitle(context);

        Intent i = buildIntent(context, savedId, savedTime, savedTitle);
        // FLAG_NO_CREATE returns null when no matching broadcast exists, so nothing is cancelled
        // in that case; matching ignores extras, so the saved values only fill in the intent.
        PendingIntent pi = PendingIntent.getBroadcast(context.getApplicationContext(), REQUEST_CODE, i, PendingIntent.FLAG_NO_CREATE);
        if (pi != null) {
            am.cancel(pi);
        }

        // The prefs are reset even when no alarm was found, so isLiveSubscribed then returns false
        // for any non-zero id.
        LiveSubscribePrefs.setId(context, 0);
        LiveSubscribePrefs.setTime(context, 0);
        LiveSubscribePrefs.setTitle(context, "");
    }

    public boolean isLiveSubscribed(Context context, long liveId) {
        long savedId = LiveSubscribePrefs.getId(context);
        // Only one id is stored, so at most one live counts as subscribed at a time.
        return savedId == liveId;
    }

}
