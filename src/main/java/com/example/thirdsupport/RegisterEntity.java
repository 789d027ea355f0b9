/*
 * Holds the result of a third-party login: the login type, the social platform, the platform's
 * user id and its access token. Each value is set one by one through the setters.
 */
package com.example.thirdsupport;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 三方登录信息：登录方式、平台、平台用户 id 与授权令牌
 */
public class RegisterEntity {
    private Integer loginType;
    private SHARE_MEDIA media;
    private String uid;
    private String accessToken;

    public void setLoginType(Integer loginType) {
        this.loginType = loginType;
    }

    public void setMedia(SHARE_MEDIA media) {
        this.media = media;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
