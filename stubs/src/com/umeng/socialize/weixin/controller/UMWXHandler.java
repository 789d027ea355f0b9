// Stand-in for the Umeng social SDK, old API (share and OAuth): WeChat (or Moments) sign-in handler.
package com.umeng.socialize.weixin.controller;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    public UMWXHandler(Activity activity, String appId, String appSecret) {
        super(5660);
    }

    // Moments or chats: the stand-in answers both alike.
    public void setToCircle(boolean toCircle) {
    }
}
