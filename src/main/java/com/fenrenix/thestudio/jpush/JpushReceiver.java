/*
 * Receives JPush broadcasts and branches on the intent action: registration id, custom message,
 * notification received, notification opened, rich push callback and connection change. Custom
 * messages and received notifications parse the extra JSON into a ParamsEntity with fastjson and
 * may re-broadcast inside the app. Opened notifications start MainActivity, carrying the push
 * target when the rules allow. Login state for these choices comes from the "user_id" preference,
 * and received and opened notifications are also logged as MobclickAgent events.
 */
package com.fenrenix.thestudio.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.google.gson.JsonSyntaxException;
import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.library.util.LogUtils;
import com.fenrenix.thestudio.util.PrefUtil;
import com.fenrenix.thestudio.entity.ParamsEntity;
import com.fenrenix.thestudio.entity.holder.JSInterfaceEntity;
import com.fenrenix.thestudio.quanminxingtan.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 接受JPush的registration id,Push消息以及notification
 */
public class JpushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// The log is wrapped in its own try so a failure while formatting the extras cannot stop
		// the dispatch below.
		try {
			Log.d("JPush", "[JpushReceiver] onReceive - " + intent.getAction()
					+ ", extras: " + bundleToString(bundle));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// An intent without extras, as judged by EmptyUtils, is only logged and not acted on.
		if (!EmptyUtils.isEmpty(bundle)) {
			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                Log.d("JPush", "[JpushReceiver] 接收Registration Id : " + regId);
                      
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            	
                Log.d("JPush", "[JpushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                processCustomMessage(context, bundle);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            	Log.d("JPush", "[JpushReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                Log.d("JPush", "[JpushReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                
                handleNotificationReceived(context,bundle);
                
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            	Log.d("JPush", "[JpushReceiver] 用户点击打开了通知");
            	// The open is reported to JPush with the message id before the app routes the
            	// user.
            	JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
                handleNotificationOpened(context,bundle);
                
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            	Log.d("JPush", "[JpushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
            } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            	// Read from the intent itself, with false when the extra is absent.
            	boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            	Log.w("JPush", "[JpushReceiver]" + intent.getAction() +" connected state change to "+connected);   
            } else {
            	Log.d("JPush", "[JpushReceiver] Unhandled intent - " + intent.getAction());
            }
		}
	}
	
	private void processCustomMessage(Context context,Bundle bundle){
		// Only payloads whose tp is TYPE_TOPIC (7) or TYPE_USER (8) are forwarded. For example, tp
		// 7 is re-broadcast and tp 0 is dropped. Malformed JSON ends in the JSONException catch
		// and is dropped too.
		if(bundle != null && bundle.containsKey(JPushInterface.EXTRA_EXTRA)){
			String jpushExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			if(!EmptyUtils.isEmpty(jpushExtra)){
				LogUtils.log("handleJpushMessage", "extra=="+jpushExtra);
				try {
					ParamsEntity jpushInfo = JSON.parseObject(jpushExtra, ParamsEntity.class);
					if(jpushInfo != null && context != null && (jpushInfo.tp == JSInterfaceEntity.TYPE_TOPIC || jpushInfo.tp == JSInterfaceEntity.TYPE_USER)){ //只处理话题标签和用户标签
				    	sendJpushBroadcast(context,jpushInfo);
				    }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		
		// Notification id and connection change are read with their own typed getters, int and
		// boolean, and every other key is read as a string.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		
		return sb.toString();
	}
	
	private void sendJpushBroadcast(Context context,ParamsEntity jpushInfo) {  
        // The parsed entity goes out under "jpush_info" with a custom action. The null permission
        // means no receiver permission is required to get it.
        Intent intent = new Intent();  
        intent.setAction("com.fenrenix.thestudio.broadcast.jpushinfo");  
        intent.putExtra("jpush_info",jpushInfo);  
        context.sendBroadcast(intent, null);  
    }
	
	//收到通知
	private void handleNotificationReceived(Context context,Bundle bundle){
		
		if(context != null){
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			Log.d("JPush", " title : " + title);
			String message = bundle.getString(JPushInterface.EXTRA_ALERT);
			Log.d("JPush", "message : " + message);
			String jpushExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Log.d("JPush", "extras : " + jpushExtra);
			
			try {
				Map<String,String> map = new HashMap<String,String>();
				// Empty values are replaced with "" so the analytics map always holds all three
				// keys.
				map.put("title", EmptyUtils.isEmpty(title)?"":title);
				map.put("message", EmptyUtils.isEmpty(message)?"":message);
				map.put("extras", EmptyUtils.isEmpty(jpushExtra)?"":jpushExtra);
				// Analytics runs in its own try so a failure there cannot skip the unread refresh
				// below.
				MobclickAgent.onEvent(context, "push_receive_notification", map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(!EmptyUtils.isEmpty(jpushExtra)){
				try {
					ParamsEntity jpushInfo = JSON.parseObject(jpushExtra, ParamsEntity.class);
					if(EmptyUtils.isEmpty(jpushInfo)){
						return;
					}else{
						int tp = jpushInfo.tp;
						// Image (0) and audio (5) pushes leave the unread count alone. For
						// example, tp 2 with a non-empty user_id sends "main_unread_fresh_action"
						// with main_unread_fresh true.
						if(tp != JSInterfaceEntity.TYPE_IMG && tp != JSInterfaceEntity.TYPE_AUDIO){//图片和音频不影响未读数
							String userid = (String) PrefUtil.get("user_id", "");
							if(!EmptyUtils.isEmpty(userid)){//用户已登录
								Intent intent = new Intent("main_unread_fresh_action");
							    intent.putExtra("main_unread_fresh", true);
							    context.sendBroadcast(intent);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void handleNotificationOpened(Context context,Bundle bundle){
		// Every path that parses or fails with JSONException opens MainActivity. The push ID and
		// tp are attached only when the user is logged in, or when tp is audio. For example, tp 5
		// with no user_id still carries the target, while tp 2 with no user_id opens the plain
		// main screen.
		String jpushExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		Intent intent = null;
		if(context != null){
			Map<String,String> map = new HashMap<String,String>();
			if(EmptyUtils.isEmpty(jpushExtra)){
				intent = this.getMainIntent(context);
			}else{
				try {
					ParamsEntity jpushInfo = JSON.parseObject(jpushExtra, ParamsEntity.class);
					if(EmptyUtils.isEmpty(jpushInfo)){
						intent = this.getMainIntent(context);
					}else{
						int tp = jpushInfo.tp;
						String ID = jpushInfo.news;
						//音频无需登录
						if(tp != JSInterfaceEntity.TYPE_AUDIO && EmptyUtils.isEmpty((String) PrefUtil.get("user_id", ""))){//用户未登录，进入主页面
							Log.d("JPush", "-------------没有登录----------");
							intent = this.getMainIntent(context);
						}else{
							intent = this.getMainIntent(context);
							intent.putExtra("push_tomain_ID", ID);
							intent.putExtra("push_tomain_tp", tp);
						}
						// The analytics type is tp as text, so tp 7 is recorded as "7".
						map.put("type", (EmptyUtils.isEmpty(jpushExtra))?"":tp+""); 
					}
				} catch (JSONException e) {
					// Malformed extra JSON falls back to the plain main screen.
					intent = this.getMainIntent(context);
				}
			}
			
			// The map stays empty when there were no extras or parsing failed.
			MobclickAgent.onEvent(context, "push_open_notification", map);

			// MAIN with LAUNCHER brings the app up as its launcher entry would. NEW_TASK is needed
			// because a receiver's context is not an activity, and setFlags replaces any flags set
			// earlier.
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(intent); 
		}
	}
	
	private Intent getMainIntent(Context context){
		return new Intent(context, MainActivity.class);
	}
}
