/*
 * Serializable invitation payload holding image, text, QR code and link fields.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;

/**
 * 邀请
 */
public class InviteEntity implements Serializable {
    public String androidImg;
    public String txt;
    public String androidUrl;
    public String qrcode;
    public String url;

    public InviteEntity() {
        super();
    }

    /**
     * Sets only androidImg, txt and androidUrl, so qrcode and url stay null until they are
     * assigned directly.
     */
    public InviteEntity(String androidImg, String txt, String androidUrl) {
        super();
        this.androidImg = androidImg;
        this.txt = txt;
        this.androidUrl = androidUrl;
    }

}
