/*
 * Receives push SDK broadcasts, logs every intent's extras and dispatches on the action. Custom
 * messages and received notifications parse the JSON extra into a ParamsEntity. A received
 * notification with tp 6 posts a ScrollEvent. An opened notification reports the open and launches
 * MainActivity, adding the entity's id, tp and stream type when it is allowed. Tp 5 and 6 pass
 * only for a logged-in user; otherwise the app still launches without those extras. Registration,
 * rich push, connection change and unknown actions are only logged.
 */
package com.fenrenix.thestudio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenrenix.thestudio.core.event.EventBusHelper;
import com.fenrenix.thestudio.core.event.ScrollEvent;
import com.fenrenix.thestudio.core.model.entity.ParamsEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.main.MainActivity;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.HashMap;
import java.util.Map;

public class JpushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Extra keys and the MIME type that handleNotificationOpened puts on the launch intent.
	 */
	public  static final String EXTRA_PUSH_TO_MAIN_ID        = "push_tomain_id";
	public  static final String EXTRA_PUSH_TO_MAIN_TP        = "push_tomain_tp";
	public  static final String EXTRA_PUSH_TO_MAIN_LIVE_TYPE = "push_tomain_live_type";
	public  static final String PUSH_INTENT_TYPE             = "push";
	/**
	 * Action and extra key for the tp-6 broadcast built in sendNewsBroadcast.
	 */
	public static final  String EXTRA_JPUSH_INFO   = "jpush_info";
	public static final String ACTION_NEWS_MESSAGE = "action_jpush_news_message";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Logging runs before the null check; logIntent handles a null intent itself.
		logIntent(intent);
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			// A null extras bundle ends handling for every action, including connection changes.
			if (ValidationUtils.isNull(bundle)) {
				return;
			}

			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
				Logger.debug(TAG, "[JpushReceiver] 接收Registration Id : " + regId);
			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				Logger.debug(TAG, "[JpushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
				handleCustomMessage(context, bundle);
			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
				Logger.debug(TAG, "[JpushReceiver] 接收到推送下来的通知");
				int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				Logger.debug(TAG, "[JpushReceiver] 接收到推送下来的通知的ID: " + notifactionId);
				handleNotificationReceived(context, bundle);
			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
				Logger.debug(TAG, "[JpushReceiver] 用户点击打开了通知");
				JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
				handleNotificationOpened(context, bundle);
			} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
				Logger.debug(TAG, "[JpushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
				// Read from the intent rather than the bundle, with false when the extra is
				// missing.
				boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
				Logger.warn(TAG, "[JpushReceiver]" + intent.getAction() + " connected state change to " + connected);
			} else {
				Logger.debug(TAG, "[JpushReceiver] Unhandled intent - " + intent.getAction());
			}
		}
	}

	/**
	 * Custom messages only go through parseParams, which logs the raw extra and any JSON error.
	 */
	private void handleCustomMessage(Context context, Bundle bundle) {
		if (context == null) return;
		if (bundle == null) return;

		parseParams(bundle);
	}

	private void handleNotificationReceived(Context context, Bundle bundle) {
		if (context == null) return;
		if (bundle == null) return;

		logNotificationFields(context, bundle);

		// parseParams may return null here; postNewsEvent returns early on null.
		ParamsEntity entity = parseParams(bundle);
		postNewsEvent(context, entity);
	}

	private void handleNotificationOpened(Context context, Bundle bundle) {
		if (context == null) return;
		if (bundle == null) return;

		// The app is launched even when the extra is missing, malformed or not allowed, in which
		// case only the plain launcher intent is sent.
		Intent toIntent = new Intent(context, MainActivity.class);
		Map<String, String> kv = new HashMap<>();

		ParamsEntity entity = parseParams(bundle);
		if (ValidationUtils.isNotNull(entity) && isEntityAllowed(context, entity)) {
			toIntent.putExtra(EXTRA_PUSH_TO_MAIN_ID, entity.getId());
			toIntent.putExtra(EXTRA_PUSH_TO_MAIN_TP, entity.getTp());
			toIntent.putExtra(EXTRA_PUSH_TO_MAIN_LIVE_TYPE, entity.getLiveStreamType());
			kv.put("type", Integer.toString(entity.getTp()));
		}
		// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity. The
		// main action, launcher category and push type mark the launch.
		toIntent.setAction(Intent.ACTION_MAIN);
		toIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		toIntent.setType(PUSH_INTENT_TYPE);
		context.startActivity(toIntent);
	}

	/**
	 * True for every tp except 5 and 6, which pass only when UserPrefs reports a login. For
	 * example, tp 6 while logged out gives false, and tp 3 gives true either way.
	 */
	private boolean isEntityAllowed(Context context, ParamsEntity entity) {
		return !(entity.getTp() == 5 || entity.getTp() == 6)
				|| UserPrefs.isLoggedIn(context);
	}

	// may be null
	private ParamsEntity parseParams(Bundle bundle) {
		// Null is returned when the extra key is absent, when its value is empty, or when the JSON
		// fails to parse; the exception is logged and not thrown.
		String extras = null;
		ParamsEntity entity = null;

		if (bundle.containsKey(JPushInterface.EXTRA_EXTRA)) {
			extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Logger.debug(TAG, "extra==" + extras);
		}

		if (ValidationUtils.isNotEmpty(extras)) {
			try {
				entity = new Gson().fromJson(extras, ParamsEntity.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				Logger.error(e.getMessage());
			}
		}
		return entity;
	}

	/**
	 * Sends only for a non-null entity with tp 6, carrying the entity itself as an extra on an
	 * implicit broadcast.
	 */
	private void sendNewsBroadcast(Context context, ParamsEntity entity) {
		if (entity == null || entity.getTp() != 6) {
			return;
		}

		Intent i = new Intent();
		i.setAction(ACTION_NEWS_MESSAGE);
		i.putExtra(EXTRA_JPUSH_INFO, entity);
		context.sendBroadcast(i);
	}

	private void postNewsEvent(Context context, ParamsEntity entity) {
		if (entity == null || entity.getTp() != 6) {
			return;
		}
		// The event carries no data from the entity; tp 6 only triggers it.
		EventBusHelper.post(new ScrollEvent());
	}

	/**
	 * Notification id and connection-change keys are read with their typed getters. Every other
	 * key uses getString, which gives null for values that are not strings. The action is logged
	 * only when extras exist.
	 */
	public static void logIntent(Intent intent) {
        Logger.debug(TAG, "printBundle==" + (intent != null));
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
				StringBuilder sb = new StringBuilder();
                for (String key : bundle.keySet()) {
					// 处理特殊的key
					if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
						sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
					}else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
						sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
					}else{
						sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
					}
                }
                Logger.debug(TAG, "Extras==" + sb.toString());
                if (!ValidationUtils.isEmpty(intent.getAction())) {
                    Logger.debug(TAG, "Action==" + intent.getAction());
                }
            }
        }
    }

	/**
	 * Logs the title, alert and raw extra; missing values appear as "null" through string
	 * concatenation.
	 */
	private void logNotificationFields(Context context, Bundle bundle) {
		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		Logger.debug(TAG, " title : " + title);
		String message = bundle.getString(JPushInterface.EXTRA_ALERT);
		Logger.debug(TAG, "message : " + message);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		Logger.debug(TAG, "extras : " + extras);

		try {
			Map<String, String> kv = new HashMap<>();
			// Null or empty fields are stored as empty strings.
			kv.put("title", ValidationUtils.isEmpty(title) ? "" : title);
			kv.put("message", ValidationUtils.isEmpty(message) ? "" : message);
			kv.put("extras", ValidationUtils.isEmpty(extras) ? "" : extras);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(e.getMessage());
		}
	}
}
