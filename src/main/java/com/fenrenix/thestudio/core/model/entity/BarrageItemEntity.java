/*
 * Holds one barrage comment. The id, publisher id, publisher icon, content and attitude come from
 * named JSON keys. time and priority have no @SerializedName, so Gson reads them under their own
 * field names, or the setters fill them locally. Unlike its neighbours, this class does not
 * implement BaseEntity.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

public class BarrageItemEntity {

    private long time;

    @SerializedName("id")
    private long id;
    @SerializedName("publisher_id")
    private long publisherId;
    @SerializedName("publisher_icon")
    private String publisherIcon;
    @SerializedName("content")
    private String content;
    @SerializedName("attitude")
    private int attitude;

    private byte priority;

    /**
     * Only the icon, content and attitude are set here; id, publisherId, time and priority stay
     * zero until a setter fills them.
     */
    public BarrageItemEntity(String publisherIcon, String content, int attitude) {
        super();
        this.content = content;
        this.attitude = attitude;
        this.publisherIcon = publisherIcon;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }

    /**
     * The text getters run the stored value through NullSafe.nullToEmpty, while the setters store
     * nulls unchanged.
     */
    public String getPublisherIcon() {
        return NullSafe.nullToEmpty(publisherIcon);
    }

    public void setPublisherIcon(String publisherIcon) {
        this.publisherIcon = publisherIcon;
    }

    public String getContent() {
        return NullSafe.nullToEmpty(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAttitude() {
        return attitude;
    }

    public void setAttitude(int attitude) {
        this.attitude = attitude;
    }

    public byte getPriority() {
        return priority;
    }

    public void setPriority(byte priority) {
        this.priority = priority;
    }

}
