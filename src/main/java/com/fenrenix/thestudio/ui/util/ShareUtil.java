/*
 * Builds share content for a news item or a friend invite and posts it through the Umeng social
 * SDK to WeChat, Moments, Sina Weibo, QQ or QZone, or opens the SMS app. Both toShare overloads
 * first build the text, then register WeChat, Moments, QQ and QZone handlers, then switch on the
 * code. Each branch either wraps the content in a platform-specific media object or sets it on the
 * controller directly, then calls share, which posts and reports the result by toast. getInstance
 * must be called first so the shared activity and controller are set.
 */
package com.fenrenix.thestudio.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.entity.InviteEntity;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.util.CommonUtil;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * Single shared instance. Its text fields persist between calls; a news share clears title, url
 * and excerpt first, and the image is overwritten only by a non-empty new value.
 */
public class ShareUtil {

    /**
     * Shared by all callers, along with the activity and text fields below.
     */
    private static ShareUtil shareUtil = null;
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private Activity activity;
    /**
     * The first four codes have the same values as those in ShareOrLoginUtil, so one code means
     * the same target in both classes.
     */
    public static final int SHARE_WEIXIN = 10010;
    public static final int SHARE_FIRENDS = 10011;
    public static final int SHARE_SINA = 10012;
    public static final int SHARE_SMS = 10013;
    public static final int SHARE_QQ = 10014;
    public static final int SHARE_QQZONE = 10015;
    /**
     * A news item with no title, url or shareTxt shares an empty value, because these fields are
     * cleared at the start of each news share.
     */
    private String shareContent = "";
    private String shareTitle = "";
    private String shareImgUrl = "";
    private String shareUrl = "";
    /**
     * Cleaned, shortened excerpt of the news text, used on its own by several platforms.
     */
    private String sharenet = "";

    // 获得唯一实例
    public static synchronized ShareUtil getInstance(Activity activity) {
        // 判断是否为空
        if (null == shareUtil) {
            shareUtil = new ShareUtil();
        }
        // Rebound on every call, so later posts and toasts use the latest activity.
        shareUtil.activity = activity;
        if (null == shareUtil.mController) {
            // A rebuilt controller is requested with RequestType.SOCIAL, unlike the field
            // initializer.
            shareUtil.mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        }
        return shareUtil;
    }

    /**
     * 新闻分享
     */
    public void toShare(int share, NewsEntity newsEntity) {
        // Clearing these before reading the entity stops the previous item's title, url or excerpt
        // from showing up in this share.
        shareTitle = "";
        shareUrl = "";
        sharenet = "";

        // 分享内容
        if (!CheckUtil.isEmpty(newsEntity)) {
            if (!CheckUtil.isEmpty(newsEntity.shareImg)) {
                shareImgUrl = newsEntity.shareImg;
            }
        }
        if (!CheckUtil.isEmpty(newsEntity.mainTitle)) {
            shareTitle = newsEntity.mainTitle;
        }
        if (!CheckUtil.isEmpty(newsEntity.url)) {
            shareUrl = newsEntity.url;
        }
        if (!CheckUtil.isEmpty(newsEntity.shareTxt)) {
            String netinfo = newsEntity.shareTxt;
            // Strips paragraph tags and trims, so "<p> Hi </p>" becomes "Hi", then passes it with
            // 80 to CommonUtil.getIndexNum to get the excerpt.
            String s = netinfo.replace("<p>", "").replace("</p>", "").trim();
            sharenet = CommonUtil.getIndexNum(s, 80);
        }
        // For example, title "T", url "U" and excerpt "E" give "T U E"; with all three empty the
        // result is two spaces.
        shareContent = shareTitle + " " + shareUrl + " " + sharenet;

        // 微信
        String appID = "YOUR_WEIXIN_APP_ID";
        String appSecret = "YOUR_WEIXIN_APP_SECRET";
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(activity, appID, appSecret);
        // Handlers are registered on every call before the switch, so each platform is set up
        // before it is posted to.
        wxHandler.addToSocialSDK();
        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(activity, appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        //qq
        String qq_appID = "YOUR_QQ_APP_ID";
        String qq_appKey = "YOUR_QQ_APP_KEY";
        //参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, qq_appID, qq_appKey);
        // QQ and QZone use the same app id and key pair.
        qqSsoHandler.addToSocialSDK();
        //参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, qq_appID, qq_appKey);
        qZoneSsoHandler.addToSocialSDK();

        switch (share) {
            case SHARE_WEIXIN:

                // With a non-empty shareTxt, WeChat gets only the excerpt as text, since title and
                // link travel in their own fields; without it, the combined "title url excerpt"
                // string is kept.
                if (!CheckUtil.isEmpty(newsEntity)) {
                    if (!CheckUtil.isEmpty(newsEntity.shareTxt)) {
                        shareContent = sharenet;
                    }
                }
                WeiXinShareContent weixinContent = new WeiXinShareContent();
                weixinContent.setShareContent(shareContent);
                weixinContent.setTitle(shareTitle);
                // The link comes straight from newsEntity.url, not from the cleared shareUrl
                // field.
                weixinContent.setTargetUrl(newsEntity.url);
                // The image is shareImgUrl, which may still hold an earlier item's image if this
                // one has none.
                weixinContent.setShareImage(new UMImage(activity, shareImgUrl));
                mController.setShareMedia(weixinContent);

                share(SHARE_MEDIA.WEIXIN);
                break;

            case SHARE_FIRENDS:
                CircleShareContent circleMedia = new CircleShareContent();
                // Moments always gets the excerpt, even when it is empty.
                circleMedia.setShareContent(sharenet);
                circleMedia.setTitle(shareTitle);
                circleMedia.setTargetUrl(newsEntity.url);
                circleMedia.setShareImage(new UMImage(activity, shareImgUrl));
                mController.setShareMedia(circleMedia);

                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;

            case SHARE_SINA:
                // 设置分享参数，隐藏地理位置
                mController.getConfig().setDefaultShareLocation(false);
                // Weibo always gets the combined string plus the handle suffix, set on the
                // controller rather than on a media object.
                mController.setShareContent(shareContent + " @全民星探 ");
                SinaShareContent sinaShareContent = new SinaShareContent();
                mController.setShareImage(new UMImage(activity, shareImgUrl));
                share(SHARE_MEDIA.SINA);
                break;

            case SHARE_SMS:
                //发短信
                try {
                    // Opens the SMS composer with no body extra, so the message starts empty.
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setType("vnd.android-dir/mms-sms");
                    activity.startActivity(it);
                } catch (Exception e) {
                    ToastUtil.toast("您的设备不能发送短信息！");
                }
                break;

            case SHARE_QQ:
                // Same choice as WeChat: excerpt alone when shareTxt is present, otherwise the
                // combined string.
                if (!CheckUtil.isEmpty(newsEntity)) {
                    if (!CheckUtil.isEmpty(newsEntity.shareTxt)) {
                        shareContent = sharenet;
                    }
                }
                QQShareContent qqShareContent = new QQShareContent();
                qqShareContent.setShareContent(shareContent);
                qqShareContent.setTitle(shareTitle);
                qqShareContent.setTargetUrl(newsEntity.url);
                qqShareContent.setShareImage(new UMImage(activity, shareImgUrl));
                mController.setShareMedia(qqShareContent);
                share(SHARE_MEDIA.QQ);
                break;

            case SHARE_QQZONE:
                // QZone follows the same text rule as QQ and WeChat.
                if (!CheckUtil.isEmpty(newsEntity)) {
                    if (!CheckUtil.isEmpty(newsEntity.shareTxt)) {
                        shareContent = sharenet;
                    }
                }
                QZoneShareContent qZoneShareContent = new QZoneShareContent();
                qZoneShareContent.setShareContent(shareContent);
                qZoneShareContent.setTitle(shareTitle);
                qZoneShareContent.setTargetUrl(newsEntity.url);
                qZoneShareContent.setShareImage(new UMImage(activity, shareImgUrl));
                mController.setShareMedia(qZoneShareContent);
                share(SHARE_MEDIA.QZONE);
                break;

            default:
                break;
        }
    }

    /**
     * 邀请好友分享
     */
    public void toShare(int share, InviteEntity inviteEntity) {
        // 分享内容
        String filename = TheStudioCfg.FILE_SAVE + "invitefriend.jpg";
        String subject = "邀请好友-全民星探";
        // This default text is kept unless the entity has both androidUrl and txt.
        shareContent = "邀请好友-全民星探";
        if (!CheckUtil.isEmpty(inviteEntity)) {
            if (!CheckUtil.isEmpty(inviteEntity.androidUrl) && !CheckUtil.isEmpty(inviteEntity.txt)) {
                // For example, txt "Join" and androidUrl "U" give "Join" and "U" on two lines.
                shareContent = inviteEntity.txt + "\n" + inviteEntity.androidUrl;
            }
        }

        // 微信
        String appID = "YOUR_WEIXIN_APP_ID";//微信appID
        String appSecret = "YOUR_WEIXIN_APP_SECRET";//开放平台appSecret
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(activity, appID, appSecret);
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(activity, appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        //qq
        String qq_appID = "YOUR_QQ_APP_ID";
        String qq_appKey = "YOUR_QQ_APP_KEY";
        //参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, qq_appID, qq_appKey);
        qqSsoHandler.addToSocialSDK();
        //参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, qq_appID, qq_appKey);
        qZoneSsoHandler.addToSocialSDK();

        switch (share) {
            case SHARE_WEIXIN:
                WeiXinShareContent weixinContent = new WeiXinShareContent();
                weixinContent.setShareContent(shareContent);
                // Title and link are read straight from the entity, not from the shareContent
                // fallback.
                weixinContent.setTitle(inviteEntity.txt);
                weixinContent.setTargetUrl(inviteEntity.androidUrl);
                weixinContent.setShareImage(new UMImage(activity, filename));
                mController.setShareMedia(weixinContent);

                share(SHARE_MEDIA.WEIXIN);
                break;

            case SHARE_FIRENDS:
                CircleShareContent circleMedia = new CircleShareContent();
                circleMedia.setShareContent(shareContent);
                circleMedia.setTitle(inviteEntity.txt);
                circleMedia.setTargetUrl(inviteEntity.androidUrl);
                circleMedia.setShareImage(new UMImage(activity, filename));
                mController.setShareMedia(circleMedia);
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;

            case SHARE_SINA:
                // 设置分享参数，隐藏地理位置
                mController.getConfig().setDefaultShareLocation(false);
                // Weibo gets the invite text plus the handle suffix and the local image, all set
                // on the controller.
                mController.setShareContent(shareContent + " @全民星探 ");
                // 设置图片
                mController.setShareImage(new UMImage(activity, filename));

                share(SHARE_MEDIA.SINA);
                break;

            case SHARE_SMS:
                try {
                    System.out.println("filename:" + filename);
                    // Sends a message with subject, body and image to the stock messaging screen
                    // named by class; if that screen is missing, the exception becomes a toast.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setClassName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
                    intent.putExtra("subject", subject);
                    intent.putExtra("sms_body", shareContent);
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(filename));
                    intent.setType("image/png");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.toast("您的设备不能发送短信!");
                }
                break;

            case SHARE_QQ:
                QQShareContent qqShareContent = new QQShareContent();
                qqShareContent.setShareContent(shareContent);
                qqShareContent.setTitle(inviteEntity.txt);
                qqShareContent.setTargetUrl(inviteEntity.androidUrl);

                // QQ and QZone attach the image only when the path is non-empty.
                if (!CheckUtil.isEmpty(filename)) {
                    qqShareContent.setShareImage(new UMImage(activity, filename));
                }
                mController.setShareMedia(qqShareContent);
                share(SHARE_MEDIA.QQ);
                break;

            case SHARE_QQZONE:
                QZoneShareContent qZoneShareContent = new QZoneShareContent();
                qZoneShareContent.setShareContent(shareContent);
                qZoneShareContent.setTitle(inviteEntity.txt);
                qZoneShareContent.setTargetUrl(inviteEntity.androidUrl);
                if (!CheckUtil.isEmpty(filename)) {
                    qZoneShareContent.setShareImage(new UMImage(activity, filename));
                }

                mController.setShareMedia(qZoneShareContent);

                share(SHARE_MEDIA.QZONE);
                break;

            default:
                break;
        }
    }

    private void share(SHARE_MEDIA platform) {
        // Unlike ShareOrLoginUtil, nothing is shown when posting starts; only the result is
        // toasted, and only code 200 counts as success.
        mController.postShare(activity, platform, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

                if (eCode == 200) {
                    Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                    Log.d("pet", "************************************eCode===>" + eCode);
                }
            }
        });
    }

}
