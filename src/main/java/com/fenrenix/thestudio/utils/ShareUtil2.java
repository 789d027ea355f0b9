/*
 * Shares a link with a title, text and image to a SHARE_MEDIA platform through the Umeng social
 * SDK. share takes an optional thumbnail URL and shareFile takes a local image file. Both return
 * silently when the target URL is empty, default the image to the app icon, and call doShare.
 * doShare logs a statistics event, then starts a ShareAction only if isPlatformInstalled confirms
 * the host app, and the action's listener toasts and logs the outcome.
 */
package com.fenrenix.thestudio.utils;

import android.Manifest;
import android.app.Activity;

import com.example.thirdsupport.R;
import com.fenrenix.thestudio.datastatistics.UmengStatistical;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.PermissionUtils;
import com.fenrenix.thestudio.util.StringUtil;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShareUtil2 {

	public static final String logTag = "third_share";
 	/**
 	 * Labels used in the share event and in the not-installed toast; the circle and zone targets
 	 * reuse their host's label, and media absent from this map, such as SMS, map to null.
 	 */
 	private static final Map<SHARE_MEDIA, String> platformNames = new HashMap<SHARE_MEDIA, String>();

	static {
		platformNames.put(SHARE_MEDIA.SINA, "微博");
		platformNames.put(SHARE_MEDIA.WEIXIN, "微信");
		platformNames.put(SHARE_MEDIA.WEIXIN_CIRCLE, "微信");
		platformNames.put(SHARE_MEDIA.QQ, "QQ");
		platformNames.put(SHARE_MEDIA.QZONE, "QQ");
	}


	/**
	 * Returns a new instance on every call, so no state is shared between callers.
	 */
	public static synchronized ShareUtil2 getInstance() {
		return new ShareUtil2();
	}

	public void share(Activity activity, SHARE_MEDIA share_media, String title, String description, String targetUrl, String thumb) {
		if (!ValidationUtils.isNotEmpty(targetUrl)) {
			return;
		}

		String thumbStyle = "?imageView2/5/w/100/h/100";
		UMImage image = new UMImage(activity, R.drawable.app_icon);

		// Descriptions go through StringUtil.truncate with a limit of 80, and an empty one becomes
		// a single space.
		if (!ValidationUtils.isEmpty(description)) {
			description = StringUtil.truncate(description, 80);
		}
		if (ValidationUtils.isEmpty(description)){
			description =  " ";
		}

		if (ValidationUtils.isNotEmpty(thumb)) {
			thumb = thumb + (thumb.contains("imageView2") ? "" : thumbStyle);
			image = new UMImage(activity, thumb);
		}

		// Runs after the description handling above, so for SINA the description is always a
		// single space and the title gains a fixed mention suffix.
		if (share_media == SHARE_MEDIA.SINA) {
			description =  " ";
			title = title + " @示例应用 ";
		}

		doShare(activity, share_media, title, description, targetUrl, image);
	}


	public void shareFile(Activity activity, SHARE_MEDIA share_media, String title, String description, String targetUrl, File file) {
		if (!ValidationUtils.isNotEmpty(targetUrl)) {
			return;
		}
		UMImage image = new UMImage(activity, R.drawable.app_icon);
		if (ValidationUtils.isNotNull(file) && file.exists()) {
			image = new UMImage(activity, file);
		}

		if(share_media == SHARE_MEDIA.SMS){
			// SMS needs SEND_SMS, requested with code 10001; if requestPermissions returns false,
			// this method shares nothing.
			if(PermissionUtils.requestPermissions(activity, 10001, Manifest.permission.SEND_SMS)){
				doShare(activity, share_media, title, description, targetUrl, image);
			}
		}else {
			doShare(activity, share_media, title, description, targetUrl, image);
		}
	}


	private void doShare(Activity activity, SHARE_MEDIA share_media, String title, String description, String targetUrl, UMImage image){
		// Logged before the install check, so the event is recorded even when no share starts.
		UmengStatistical.logEvent(
				"share",
				UmengStatistical.builder().setPlatform(platformNames.get(share_media)).setTitle(title));

		if (isPlatformInstalled(activity, share_media)) {

			UMShareListener shareListener = new UMShareListener() {
				@Override
				public void onResult(SHARE_MEDIA platform) {
					ToastUtil.showToast("分享成功");
					Logger.debug(logTag, "success");
				}

				@Override
				public void onError(SHARE_MEDIA platform, Throwable t) {
					ToastUtil.showToast("分享失败");
					// Error and cancel both revoke the reporting platform's authorization through
					// ShareHelper.
					ShareHelper.create().revokeOauth(activity, platform);
					if (ValidationUtils.isNotNull(t)) {
						t.printStackTrace();
						Logger.error(logTag, t.getMessage());
					}
				}

				@Override
				public void onCancel(SHARE_MEDIA platform) {
					ToastUtil.showToast("分享取消");
					ShareHelper.create().revokeOauth(activity, platform);
					Logger.error(logTag, "cancel");
				}
			};

			new ShareAction(activity)
					.setPlatform(share_media)
					.withTitle(title)
					.withText(description)
					.withTargetUrl(targetUrl)
					.withMedia(image)
					.setCallback(shareListener)
					.share();
		}
	}


	private boolean isPlatformInstalled(Activity activity, SHARE_MEDIA share_media) {
		// WEIXIN_CIRCLE and QZONE are checked and named as WEIXIN and QQ.
		if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
			share_media = SHARE_MEDIA.WEIXIN;
		}
		if (share_media == SHARE_MEDIA.QZONE) {
			share_media = SHARE_MEDIA.QQ;
		}
		if (!UMShareAPI.get(activity).isInstall(activity, share_media)) {
			ToastUtil.showToast("您的设备没有安装" + platformNames.get(share_media));
			return false;
		}

		return true;
	}

}
