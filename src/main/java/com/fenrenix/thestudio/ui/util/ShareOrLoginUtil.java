/*
 * Drives sharing of a news item or an invite to WeChat, WeChat Moments, Sina Weibo or SMS through
 * the Umeng social SDK, and checks third-party authorization before fetching the user's profile.
 * One shared instance holds the controller, the current activity and the last built share text.
 * toShare fills the content, registers the WeChat handlers, then picks a target by code. doOauth
 * goes straight to getPlatformInfo when already authorized, and otherwise reaches it only after a
 * successful authorization callback.
 */
package com.fenrenix.thestudio.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.Lg;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.entity.InviteEntity;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;
import java.util.Set;

/* 分享 */
public class ShareOrLoginUtil {

	/**
	 * The one instance shared by all callers; its fields carry over from call to call.
	 */
	private static ShareOrLoginUtil shareUtil = null;
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private Activity activity;

	/**
	 * Codes passed to toShare to pick the target; despite the LOGIN prefix they only select share
	 * destinations here.
	 */
	public static final int LOGIN_WEIXIN = 10010;
	public static final int LOGIN_FIRENDS = 10011;
	public static final int LOGIN_SINA = 10012;
	public static final int LOGIN_SMS = 10013;
	/**
	 * Persists between calls, so a call that sets no new text reuses whatever an earlier call
	 * left, or null if none ever did.
	 */
	private String shareContent;

	// 获得唯一实例
	public static synchronized ShareOrLoginUtil getInstance(Activity activity) {

		// 判断是否为空
		if (null == shareUtil) {
			shareUtil = new ShareOrLoginUtil();
		}

		// The activity is replaced on every call, so toasts and SDK calls use whichever activity
		// was passed last.
		shareUtil.activity = activity;
		if (null == shareUtil.mController) {
			shareUtil.mController = UMServiceFactory.getUMSocialService("com.umeng.share");

		}
		return shareUtil;

	}


	/** 新闻分享、邀请分享 */
	public void toShare(int share, NewsEntity newsEntity, InviteEntity inviteEntity) {

		// 分享内容
		if (!CheckUtil.isEmpty(newsEntity)) {
			// News content needs both url and title; if either is empty, the controller and
			// shareContent are left unchanged.
			if (!CheckUtil.isEmpty(newsEntity.url) && !CheckUtil.isEmpty(newsEntity.mainTitle)) {
				// For example, mainTitle "T" and url "U" give the prefix followed by 「T」U.
				shareContent = "分享全民星探新闻:" + "「"
						+ newsEntity.mainTitle.toString() + "」"
						+ newsEntity.url;
				mController.setShareContent(shareContent);
				mController.setShareImage(new UMImage(activity, R.drawable.app_icon));
			}
		} else if (!CheckUtil.isEmpty(inviteEntity)) {
			if (!CheckUtil.isEmpty(inviteEntity.txt) && !CheckUtil.isEmpty(inviteEntity.androidUrl)) {
				// For example, txt "Hi" and androidUrl "U" give "Hi" and "U" on two lines.
				shareContent = inviteEntity.txt + "\n" + inviteEntity.androidUrl;
				mController.setShareContent(shareContent);
				mController.setShareImage(new UMImage(activity, R.drawable.app_icon));
			}
		}


		// 微信
		String appID = "YOUR_WEIXIN_APP_ID";//微信appID
		String appSecret = "YOUR_WEIXIN_APP_SECRET";//开放平台appSecret
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(activity, appID, appSecret);
		// The handlers are registered on every call, before the switch, so they exist before any
		// post.
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, appID, appSecret);
		// The second handler is the same WeChat app, marked for Moments instead of a chat.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();


		switch (share) {
			case LOGIN_WEIXIN:

				share(SHARE_MEDIA.WEIXIN);
				break;

			case LOGIN_FIRENDS:

				share(SHARE_MEDIA.WEIXIN_CIRCLE);
				break;

			case LOGIN_SINA:

				share(SHARE_MEDIA.SINA);
				break;

			case LOGIN_SMS:
				// 发短信
				try {
					Intent it = new Intent(Intent.ACTION_VIEW);
					it.setType("vnd.android-dir/mms-sms");
					// The body is the current shareContent, which is null if no call has set it
					// yet.
					it.putExtra("sms_body", shareContent);
					activity.startActivity(it);
				} catch (Exception e) {
					ToastUtil.toast("您的设备不能发送短信息！");
				}
				break;

			// Unknown codes do nothing beyond the handler registration above.
			default:
				break;
		}
	}

	private void share(SHARE_MEDIA platform) {
		mController.postShare(activity, platform, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
				Toast.makeText(activity, "分享开始", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

				// Only code 200 counts as success; every other code shows a failure toast and is
				// logged.
				if (eCode == 200) {
					Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
					Log.d("pet", "************************************eCode===>" + eCode);
				}
			}
		});
	}

	/** 验证三方授权 */
	public void doOauth(SHARE_MEDIA share_media, final String type) {
		// A platform that is already authorized skips the authorization screen.
		if (OauthHelper.isAuthenticated(activity, share_media)) {
			getPlatformInfo(share_media, type);
		} else {
			mController.doOauthVerify(activity, share_media, new SocializeListeners.UMAuthListener() {

				@Override
				public void onStart(SHARE_MEDIA platform) {

				}

				@Override
				public void onError(SocializeException e, SHARE_MEDIA platform) {
				}

				@Override
				public void onComplete(Bundle value, SHARE_MEDIA platform) {
					// Authorization counts only with a non-empty uid in the bundle; errors and
					// cancels are ignored silently.
					if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
						getPlatformInfo(platform, type);
					} else {
						Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onCancel(SHARE_MEDIA platform) {

				}

			});
		}
	}

	private void getPlatformInfo(SHARE_MEDIA share_media, final String type) {
		mController.getPlatformInfo(activity, share_media, new SocializeListeners.UMDataListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				// The size is logged as 0 when the map is null.
				Lg.d("THREE_INFO", "info==" + info + "==size==" + (info == null ? 0 : info.size()));
				// Profile fields are read only for status 200 with a non-null map.
				if (status == 200 && info != null) {
					StringBuilder sb = new StringBuilder();
					Set<String> keys = info.keySet();
					Register register = new Register();
					for (String kStr : keys) {
						sb.append(kStr + "=" + info.get(kStr).toString() + "\r\n");

						// "sina" maps uid, screen_name and description; "weixin" maps openid and
						// nickname; any other type leaves register empty.
						if (type.equals("sina")) {//新浪
							if (kStr.equals("uid")) {
								register.id = info.get(kStr).toString();
							}
							if (kStr.equals("screen_name")) {
								register.nick = info.get(kStr).toString();
							}
							if (kStr.equals("description")) {
								register.signature = info.get(kStr).toString();
							}
						} else if (type.equals("weixin")) {
							if (kStr.equals("openid")) {
								register.id = info.get(kStr).toString();
							}
							if (kStr.equals("nickname")) {
								register.nick = info.get(kStr).toString();
							}
						}

					}

					// The type is set only when both id and nick were found: 1 for sina, 2 for
					// weixin. Otherwise it stays 0.
					if (!CheckUtil.isEmpty(register.id) && !CheckUtil.isEmpty(register.nick)) {

						if (type.equals("sina")) {
							register.type = 1;
						} else if (type.equals("weixin")) {
							register.type = 2;
						}

					}
				}
			}

		});
	}

	private class Register {

		public int type;
		public String id;
		public String nick;
		public String img;
		public String signature;
	}

}
