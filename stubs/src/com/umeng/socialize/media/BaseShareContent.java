// Stand-in for the Umeng social SDK, old API (share and OAuth): what a share to one platform carries.
package com.umeng.socialize.media;

public abstract class BaseShareContent {

    // What the platform would be sent; nothing reads it back.
    private String shareContent;
    private String title;
    private String targetUrl;
    private UMImage shareImage;

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }
}
