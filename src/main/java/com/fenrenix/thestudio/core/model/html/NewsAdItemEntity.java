/*
 * Gson model of one item holding click and track URLs, content, name and the ints
 * cmsEntityTypeIndex, id, mimeType and stat, each read from the JSON key of the same name. Every
 * String getter returns through NullSafe.nullToEmpty, and the int fields stay 0 when a key is
 * missing, so a caller cannot tell an absent number from a real zero. Setters store what they are
 * given unchanged, including null.
 */
package com.fenrenix.thestudio.core.model.html;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.util.NullSafe;

public class NewsAdItemEntity implements BaseEntity {
    /**
     * TOP and BOTTOM are plain public constants; nothing in this class compares its fields against
     * them.
     */
    public static final String TOP = "top";
    public static final String BOTTOM = "bottom";
    @SerializedName("clickUrl")
    private String clickUrl;
    @SerializedName("cmsEntityTypeIndex")
    private int cmsEntityTypeIndex;
    @SerializedName("content")
    private String content;
    @SerializedName("id")
    private int id;
    @SerializedName("mimeType")
    private int mimeType;
    @SerializedName("name")
    private String name;
    @SerializedName("stat")
    private int stat;
    @SerializedName("trackUrl")
    private String trackUrl;

    public String getClickUrl() {
        return NullSafe.nullToEmpty(clickUrl);
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public int getCmsEntityTypeIndex() {
        return cmsEntityTypeIndex;
    }

    public void setCmsEntityTypeIndex(int cmsEntityTypeIndex) {
        this.cmsEntityTypeIndex = cmsEntityTypeIndex;
    }

    public String getContent() {
        return NullSafe.nullToEmpty(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMimeType() {
        return mimeType;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public String getName() {
        return NullSafe.nullToEmpty(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public String getTrackUrl() {
        return NullSafe.nullToEmpty(trackUrl);
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }
}
