/*
 * Describes one media resource inside a page: its ref_idx reference, URL, width and height, key,
 * poster URL and resource id. HtmlInnerEntity uses this single shape for its image, audio and
 * video lists. Fields absent from the JSON keep their defaults: 0 for the numbers, and null under
 * the string getters.
 */
package com.fenrenix.thestudio.core.model.html;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.util.NullSafe;

/**
 * 功能 内联资源
 */
public class HtmlResourceEntity implements BaseEntity {

    @SerializedName("ref_idx")
    private String ref;
    @SerializedName("url")
    private String url;
    /**
     * width and height stay 0 when their keys are absent, so a ratio of width to height would then
     * divide by zero.
     */
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    @SerializedName("key")
    private String key;
    @SerializedName("poster_url")
    private String posterUrl;
    /**
     * res_id parses into a long, matching the long resourceId of VideoParagraphEntity.
     */
    @SerializedName("res_id")
    private long resId;

    public String getRef() {
        return NullSafe.nullToEmpty(ref);
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getUrl() {
        return NullSafe.nullToEmpty(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getKey() {
        return NullSafe.nullToEmpty(key);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPosterUrl() {
        return NullSafe.nullToEmpty(posterUrl);
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public long getResId() {
        return resId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }
}
