/*
 * Describes one focus image entry decoded by Gson: title, subtitle, image URL, click URL, video
 * and live stream types, and a reference to the content it opens. refContentType holds one of the
 * constants below, and refContentId identifies the target of that type. The string getters pass
 * their values through NullSafe.nullToEmpty.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

public class FocusImageItemEntity {

    /**
     * Content types compared against refContentType. The values are not in numeric order: the TV
     * types 5 to 8 are declared after 9, 10 and 11.
     */
    public static final int CHANNEL = 1;
    public static final int COLUMN = 2;
    public static final int SUBJECT = 3;
    public static final int NEWS = 4;
    public static final int AD = 9;
    public static final int WEB_VIEW = 10;
    public static final int NEWS_VOD = 11;

    public static final int TV_CHANNEL = 5;
    public static final int TV_CATEGORY = 6;
    public static final int TV_PROGRAM = 7;
    public static final int TV_LIVE = 8;

    @SerializedName("title")
    private String title;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("img_url")
    private String imgUrl;
    /**
     * Defaults to 0 when the key is missing, a value none of the constants above uses, so such an
     * entry matches no type.
     */
    @SerializedName("ref_content_type")
    private int refContentType;
    @SerializedName("ref_content_id")
    private long refContentId;
    /**
     * The JSON key click_url is stored in relativeUrl and read through getRelativeUrl.
     */
    @SerializedName("click_url")
    private String relativeUrl;
    /**
     * Both this field and liveStreamType stay 0 when the JSON leaves out their keys.
     */
    @SerializedName("video_resource_type")
    private int videoType;
    @SerializedName("live_stream_type")
    private int liveStreamType;

    public String getTitle() {
        return NullSafe.nullToEmpty(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return NullSafe.nullToEmpty(subtitle);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImgUrl() {
        return NullSafe.nullToEmpty(imgUrl);
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getRefContentType() {
        return refContentType;
    }

    public void setRefContentType(int refContentType) {
        this.refContentType = refContentType;
    }

    public long getRefContentId() {
        return refContentId;
    }

    public void setRefContentId(long refContentId) {
        this.refContentId = refContentId;
    }

    public String getRelativeUrl() {
        return NullSafe.nullToEmpty(relativeUrl);
    }

    public void setRelativeUrl(String relativeUrl) {
        this.relativeUrl = relativeUrl;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getLiveStreamType() {
        return liveStreamType;
    }

    public void setLiveStreamType(int liveStreamType) {
        this.liveStreamType = liveStreamType;
    }
}
