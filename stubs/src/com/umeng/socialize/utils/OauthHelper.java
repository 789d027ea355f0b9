// Stand-in for the Umeng social SDK, old API (share and OAuth): keeps no sign-in, so each one asks the platform again.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {

    public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
        return false;
    }
}
