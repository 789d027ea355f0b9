/*
 * Turns push broadcasts into status-bar notifications. A close broadcast cancels all of the app's
 * notifications. A message broadcast carries a JSON string: Gson reads its "ex.params" object for
 * a type code tp and a news id, and its "title" and "content" give the text. onMessage shows the
 * notification only for tp 5 or when a user id is stored, and showNotification builds it with a
 * custom layout and a tap target chosen by tp. Two static fields are shared across calls: the
 * lazily fetched NotificationManager and a running notification id.
 */
package com.fenrenix.thestudio.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.DateUtils;
import com.fenrenix.library.util.Lg;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.chat.ChatActivity;
import com.fenrenix.thestudio.core.model.entity.NewsCommentEntity;
import com.fenrenix.thestudio.entity.ParamsEntity;
import com.fenrenix.thestudio.main.MainActivity;
import com.fenrenix.thestudio.mycomment.MyCommentActivity;
import com.fenrenix.thestudio.newscomment.NewsCommentActivity;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;
import com.fenrenix.thestudio.util.KvDbUtil;

import java.text.SimpleDateFormat;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {
	public static final String TAG = PushMessageReceiver.class.getSimpleName();
	public static final String NOTICE_RECEIVER = "notice-receiver";
	public static final String PUSHMESSAGE_CLOSE = "com.baidu.android.pushservice.action.CLOSE";

	/**
	 * Static so it outlives each receiver instance; it is fetched in onMessage, so it is null
	 * until a message has been handled in this process.
	 */
	private static NotificationManager notificationManager;
	/**
	 * Id for the next notification; each post uses a new id, so earlier notifications stay instead
	 * of being replaced.
	 */
	private static int id = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!CheckUtil.isEmpty(intent)) {
			String action = intent.getAction();
			Lg.d("Receive", "intent==" + intent + "==action==" + action);

			Bundle bundle = intent.getExtras();
			if (!CheckUtil.isEmpty(bundle)) {

				Set<String> sets = bundle.keySet();
				for (String set : sets) {
					Lg.d("Receive", "set==" + set + "==value=="
							+ bundle.get(set).toString());
				}
				// 关闭
				if (action.equals(PUSHMESSAGE_CLOSE)) {
					// With no message handled yet the manager is null, and a close broadcast does
					// nothing.
					if (notificationManager != null) {
						notificationManager.cancelAll();
					}
				} else if (action.equals("android.mpushservice.action.media.MESSAGE")) {
					try {
						// The payload looks like {"title":..., "content":...,
						// "ex":{"params":{...}}}; a string that is not JSON, or lacks title or
						// content, ends in the JSONException catch below with nothing shown.
						String message = intent.getStringExtra("message_string");
						JSONObject msgObject = new JSONObject(message);
						// 必须存在
						if (msgObject.has("ex")) {
							Lg.d("Receive", "action====messge ex has=="
									+ message.toString());
							// The params object is turned back into a string with toString so Gson
							// can parse it into ParamsEntity.
							String params = msgObject.getJSONObject("ex")
									.get("params").toString();
							ParamsEntity paramsEntity = new Gson().fromJson(
									params, ParamsEntity.class);

							int tp = paramsEntity.tp;
							String news_id = paramsEntity.news;
							String title = msgObject.getString("title")
									.toString();
							String content = msgObject.getString("content")
									.toString();

							Lg.d("Receive", "action====messge ready====tp=="
									+ tp + "==news_id==" + news_id + "==title=="
									+ title + "==content==" + content);

							if (!CheckUtil.isEmpty(context)) {
								onMessage(context, tp, news_id, title, content);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else if (action.equals("android.mpushservice.action.media.TOKEN")) {
					try {
						String token = intent
								.getStringExtra("message_string");
						JSONObject tokenObject = new JSONObject(token);
						if (tokenObject.has("ex")) {
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}

		}
	}

	private void onMessage(Context context, int tp, String news_id,
			String title, String content) throws JSONException {
		// Fetched once and kept in the static field, where the close branch of onReceive also
		// reads it.
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		// 后台推送不需要判断是否登录
		if (tp != 5) {
			// The default "" makes a missing key count as not logged in, so the notification is
			// dropped and only logged.
			String user_id = KvDbUtil
					.getPreferences("user_id", "");
			// 判断是否处于登录
			if (CheckUtil.isEmpty(user_id)) {
				Lg.d("Receive", "-------------没有登录----------");

			} else {
				showNotification(context, tp, news_id, title, content);
			}
		} else {
			showNotification(context, tp, news_id, title, content);
		}

	}

	private void showNotification(Context context, int tp, String news_id,
			String title, String content) {
		long when = System.currentTimeMillis();

		// The second argument is the ticker text: title and content joined by a full-width colon.
		Notification notification = new Notification(R.drawable.app_icon, title
				+ "：" + content, when);
		// 默认灯光
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		// 绿色灯
		notification.ledARGB = 0xff00ff00;
		// 时间点
		notification.ledOnMS = 300;
		// 闪烁的频率
		notification.ledOffMS = 1000;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS
				| Notification.FLAG_AUTO_CANCEL;

		// Assigning DEFAULT_ALL replaces the DEFAULT_LIGHTS bit set above with the sound,
		// vibration and light defaults together.
		notification.defaults = Notification.DEFAULT_ALL;
		notification.vibrate = new long[] { 0, 100, 200, 300 };

		// 消息（0：新闻） （1：赞了你的观点） （2：赞了你的评论
		// ）（3：评论了你的文章）（4：关注了你）（5：后台推送）（6：评论了你的观点）

		switch (tp) {
		// For tp 0, 3 and 5 an empty news id leaves contentIntent unset, so tapping the
		// notification opens no screen.
		case 0:
			if (!CheckUtil.isEmpty(news_id))
				notification.contentIntent = toNewsInfo(context, news_id);
			break;
		case 1:
			notification.contentIntent = toInfo(context, 0);
			break;
		case 2:
			notification.contentIntent = toInfo(context, 0);
			break;
		case 3:
			if (!CheckUtil.isEmpty(news_id))
				notification.contentIntent = toCommentInfo(context, news_id);
			break;
		case 4:
			// Follow notices open the comments screen (type 1). The like and comment notices (1, 2,
			// 6) open the messages screen (type 0).
			notification.contentIntent = toInfo(context, 1);
			break;
		case 5:
			if (!CheckUtil.isEmpty(news_id))
				notification.contentIntent = toNewsInfo(context, news_id);
			break;
		case 6:
			notification.contentIntent = toInfo(context, 0);
			break;
		// Any other tp, for example 7, opens the home screen.
		default:
			notification.contentIntent = toHome(context);
			break;

		}

		// The custom view shows the icon, the title, the content and the current time as HH:mm,
		// e.g. 14:05.
		RemoteViews rv = new RemoteViews(context.getPackageName(),
				R.layout.notification_push_layout);
		rv.setImageViewResource(R.id.push_image, R.drawable.app_icon);
		rv.setTextViewText(R.id.push_title, title);
		rv.setTextViewText(R.id.push_text, content);
		rv.setTextViewText(R.id.push_title_time, DateUtils.getDateStr(
				System.currentTimeMillis(), new SimpleDateFormat("HH:mm")));

		notification.contentView = rv;

		notificationManager.notify(id, notification);

		// Wrapping to 0 at Integer.MAX_VALUE keeps the id from overflowing to a negative value.
		if (id == Integer.MAX_VALUE) {
			id = 0;
		} else {
			id++;
		}
	}

	/**
	 * Opens the news detail for news_id; Long.parseLong throws NumberFormatException for a
	 * non-numeric id.
	 */
	private PendingIntent toNewsInfo(Context context, String news_id) {
		Intent intentMessage = new Intent(context, NewsDetailsActivity.class);
		// The data URI differs per call, so this intent does not match earlier ones, and
		// FLAG_CANCEL_CURRENT leaves the PendingIntents of notifications already shown alone; two
		// calls in the same millisecond would share a URI.
		intentMessage.setData(Uri.parse("custom://"
				+ (System.currentTimeMillis() + 1)));
		intentMessage.putExtra(NewsDetailsActivity.EXTRA_NEWS_ID, Long.parseLong(news_id));
		// FLAG_ACTIVITY_NEW_TASK is required to start an activity from outside an activity
		// context.
		intentMessage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		return PendingIntent.getActivity(context, 0, intentMessage,
				PendingIntent.FLAG_CANCEL_CURRENT);
	}

	private PendingIntent toInfo(Context context, int type) {
		// Type 0 opens ChatActivity and any other value opens MyCommentActivity; the type is also
		// passed on as the personinfo_type extra.
		Intent intentMessage = new Intent(context, type == 0 ? ChatActivity.class : MyCommentActivity.class);
		intentMessage.setData(Uri.parse("custom://"
				+ (System.currentTimeMillis() + 1)));
		intentMessage.putExtra("personinfo_type", type);
		intentMessage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		return PendingIntent.getActivity(context, 0, intentMessage,
				PendingIntent.FLAG_CANCEL_CURRENT);
	}

	private PendingIntent toCommentInfo(Context context, String news_id) {
		Intent intentMessage = new Intent(context, NewsCommentActivity.class);
		intentMessage.setData(Uri.parse("custom://"
				+ (System.currentTimeMillis() + 1)));
		// The comments of the news item.
		intentMessage.putExtra(NewsCommentActivity.EXTRA_ID, Long.parseLong(news_id));
		// Marks the id as a news item for NewsCommentActivity.
		intentMessage.putExtra(NewsCommentActivity.EXTRA_TYPE, NewsCommentEntity.TYPE_NEWS);

		intentMessage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		return PendingIntent.getActivity(context, 0, intentMessage,
				PendingIntent.FLAG_CANCEL_CURRENT);
	}

	private PendingIntent toHome(Context context) {
		Intent intentMessage = new Intent(context, MainActivity.class);
		intentMessage.setData(Uri.parse("custom://"
				+ (System.currentTimeMillis() + 1)));
		intentMessage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentMessage,
				PendingIntent.FLAG_CANCEL_CURRENT);

		// The flag is set when the notification is built, before the user taps it and whether or
		// not they ever do.
		MainActivity.isRefresData = true;
		return pendingIntent;
	}

}
