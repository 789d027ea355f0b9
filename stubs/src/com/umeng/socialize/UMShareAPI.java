// Stand-in for the Umeng social SDK (share and OAuth): signs in as the platform user a test sets, else cancels.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static final Map<SHARE_MEDIA, Map<String, String>> users = new HashMap<>();
    private static UMShareAPI instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Sets the user that signing in on the platform answers with (keys such as uid, openid,
     * unionid, access_token, name); null takes the user away, and signing in then cancels.
     */
    public static synchronized void setPlatformUser(SHARE_MEDIA platform, Map<String, String> user) {
        if (user == null) {
            users.remove(platform);
        } else {
            users.put(platform, new HashMap<>(user));
        }
    }

    private static synchronized Map<String, String> userOf(SHARE_MEDIA platform) {
        Map<String, String> user = users.get(platform);
        return user == null ? null : new HashMap<>(user);
    }

    /** Every platform's client counts as installed. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, final UMAuthListener listener) {
        final SHARE_MEDIA media = platform;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(media, ACTION_DELETE, new HashMap<String, String>());
                }
            }
        });
    }

    /** Answers come straight from setPlatformUser, so no platform screen sends a result here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final Map<String, String> user = userOf(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (user != null) {
                    listener.onComplete(platform, action, user);
                } else {
                    listener.onCancel(platform, action);
                }
            }
        });
    }
}
