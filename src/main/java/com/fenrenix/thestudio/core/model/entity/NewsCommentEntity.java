/*
 * Models one comment with its publisher's id, name and icon, publish time, text, like count and an
 * optional quoted comment. The fields that carry SerializedName come from JSON, while mLaudState,
 * isLast and news carry no annotation and are set through their own setters. The like count is
 * exposed both raw and as formatted text.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.CountFormatter;
import com.fenrenix.thestudio.util.NullSafe;

public class NewsCommentEntity implements BaseEntity {

    /**
     * The values are NORMAL, LAUD and TREAD as 0 to 2, and TYPE_NEWS, TYPE_PROGRAM and TYPE_LIVE
     * as 4, 7 and 8; none of them is read inside this class.
     */
    public static int NORMAL = 0;
    public static int LAUD = 1;
    public static int TREAD = 2;
    public static int TYPE_NEWS = 4;
    public static int TYPE_PROGRAM = 7;
    public static int TYPE_LIVE = 8;

    @SerializedName(value = "id")
    private long id;
    @SerializedName(value = "publisher_id")
    private long publisherId;
    @SerializedName(value = "publisher_name")
    private String publisherName;
    @SerializedName(value = "publisher_icon")
    private String publisherIcon;
    @SerializedName(value = "publish_time")
    private String publishTime;
    @SerializedName(value = "content")
    private String content;
    @SerializedName(value = "hot")
    private int hot;
    /**
     * refComment has the same type, so a quoted comment can itself quote another; getRefComment
     * returns null when none was set.
     */
    @SerializedName(value = "ref_comment")
    private NewsCommentEntity refComment;

    /**
     * The like state is held only on this object; nothing here changes hot when it is toggled, so
     * the displayed count and the flag are updated separately.
     */
    private boolean mLaudState;

    private boolean isLast;
    private NewsListItemEntity news;

    public NewsListItemEntity getNews() {
        return news;
    }

    public void setNews(NewsListItemEntity news) {
        this.news = news;
    }

    public long getId() {
        return id;
    }

    /**
     * Takes an int and widens it into the long field, so ids above the int range cannot be set
     * through this method.
     */
    public void setId(int id) {
        this.id = id;
    }

    public long getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }

    public String getPublisherName() {
        return NullSafe.nullToEmpty(publisherName);
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public String getPublisherIcon() {
        return NullSafe.nullToEmpty(publisherIcon);
    }

    public void setPublisherIcon(String publisherIcon) {
        this.publisherIcon = publisherIcon;
    }

    public String getPublishTime() {
        return NullSafe.nullToEmpty(publishTime);
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getContent() {
        return NullSafe.nullToEmpty(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns CountFormatter's text for hot with a fixed Chinese suffix appended; getHotNum below
     * gives the raw count.
     */
    public String getHot() {
        return CountFormatter.format(hot)+"赞";
    }

    public int getHotNum() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public NewsCommentEntity getRefComment() {
        return refComment;
    }

    public void setRefComment(NewsCommentEntity refComment) {
        this.refComment = refComment;
    }

    public void setLaudState(boolean laudState) {
        mLaudState = laudState;
    }

    public boolean isLaudState() {
        return mLaudState;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }
}
