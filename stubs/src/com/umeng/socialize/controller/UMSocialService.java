// Stand-in for the Umeng social SDK, old API (share and OAuth): a share reports done to the listener
// it is given; sign-in hands on to the newer UMShareAPI stand-in, which answers with the platform
// user a test sets, else cancels.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

    /** What a share reports when it went through. */
    private static final int OK = 200;
    /** What a profile request reports when the platform gave no user. */
    private static final int CANCELLED = 40000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SocializeEntity entity = new SocializeEntity();
    // What the platform would be sent; nothing reads it back.
    private String shareContent;
    private UMImage shareImage;
    private BaseShareContent shareMedia;

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareImage(UMImage image) {
        shareImage = image;
    }

    public void setShareMedia(BaseShareContent media) {
        shareMedia = media;
    }

    public void postShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        directShare(activity, platform, listener);
    }

    /** Reports the share started, then done, to the listener on the main thread. */
    public void directShare(Activity activity, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                    listener.onComplete(platform, OK, entity);
                }
            }
        });
    }

    /** The platform user's keys come back in a Bundle; with no user the sign-in is cancelled. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        UMShareAPI.get(activity).doOauthVerify(activity, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                Bundle value = new Bundle();
                for (Map.Entry<String, String> e : data.entrySet()) {
                    value.putString(e.getKey(), e.getValue());
                }
                listener.onComplete(value, media);
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                listener.onError(new SocializeException(), media);
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                listener.onCancel(media);
            }
        });
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        listener.onStart();
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                listener.onComplete(OK, new HashMap<String, Object>(data));
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                listener.onComplete(CANCELLED, null);
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                listener.onComplete(CANCELLED, null);
            }
        });
    }
}
