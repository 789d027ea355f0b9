/*
 * Posts a status-bar notification when a scheduled live broadcast begins, using the "title" and
 * "id" extras of the incoming intent, and then clears the stored live-subscription id and time.
 * Tapping the notification opens MainActivity through createMainIntent. That intent carries the
 * broadcast id and a type value of 3, which the main screen can use to route to the broadcast.
 */
package com.fenrenix.thestudio.broadcast;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.prefs.LiveSubscribePrefs;
import com.fenrenix.thestudio.main.MainActivity;
import com.fenrenix.thestudio.util.ValidationUtils;

public class LiveSubscribeReceiver extends BroadcastReceiver {
    private NotificationManager notificationManager;
    /**
     * The id is fixed, so each new notification replaces the one before it instead of stacking.
     */
    private int notificationId = 20000;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String mTitle = bundle.getString("title");
            // getLong returns 0 when the extra is absent.
            long id = bundle.getLong("id");
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.drawable.app_icon).setTicker("全明星直播开播啦").setContentTitle((CharSequence) "全明星直播");
            // When a title is present, the text embeds it in brackets; an empty or missing title
            // falls back to a generic message.
            if (ValidationUtils.isNotEmpty(mTitle)) {
                builder.setContentText(String.format("您预约的【%s】已经开始直播，快来看吧!", mTitle));
            } else {
                builder.setContentText("您预约的直播已经开始，快来看吧!");
            }
            builder.setNumber(0).setAutoCancel(true).setDefaults(19);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
            // extras, so a tap opens with the id from the most recent broadcast.
            PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, createMainIntent(context, id), PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(mPendingIntent);
            //构造最终的Notification，发送通知
            notificationManager.notify(notificationId, builder.build());
        }
        // The subscription is reset even when the intent carried no extras, so a broadcast without
        // a bundle still consumes it.
        LiveSubscribePrefs.setId(context, 0L);
        LiveSubscribePrefs.setTime(context, 0L);
    }

    private Intent createMainIntent(Context context, long id) {
        Intent notificationIntent = null;
        if (context != null) {
            notificationIntent = new Intent(context, MainActivity.class);
            notificationIntent.putExtra("push_tomain_id", id);
            notificationIntent.putExtra("push_tomain_tp", 3);//表示直播
            notificationIntent.setAction("android.intent.action.MAIN");
            notificationIntent.addCategory("android.intent.category.LAUNCHER");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.setType("push");
        }
        return notificationIntent;
    }
}
