/*
 * Describes one comment together with the news item or video it belongs to, populated by Gson.
 * Several fields are named differently from their JSON keys, so renaming a field must keep its
 * SerializedName value. The string getters route through NullSafe.nullToEmpty, and the read count
 * has both a raw getter and a formatted one.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.CountFormatter;
import com.fenrenix.thestudio.util.NullSafe;

public class MyCommentEntity implements BaseEntity {

    @SerializedName(value = "id")
    private long id;
    /**
     * The keys publisher_name, publisher_id and publisher_icon land in userName, userId and
     * userIcon, which describe the comment's publisher. The news_publisher_ keys below land in the
     * author fields, which describe who published the news item.
     */
    @SerializedName(value = "publisher_name")
    private String userName;
    @SerializedName(value = "publisher_id")
    private long userId;
    @SerializedName(value = "publisher_icon")
    private String userIcon;
    /**
     * The JSON key publish_time is kept in a field named pushTime and stays a string; no date
     * parsing happens here.
     */
    @SerializedName(value = "publish_time")
    private String pushTime;
    @SerializedName(value = "content")
    private String content;
    @SerializedName(value = "news_id")
    private long newsId;
    /**
     * news_title is stored as title.
     */
    @SerializedName(value = "news_title")
    private String title;
    @SerializedName(value = "news_type")
    private int newsType;
    @SerializedName(value = "news_publisher_id")
    private long authorId;
    @SerializedName(value = "news_publisher_name")
    private String authorName;
    @SerializedName(value = "news_publisher_icon")
    private String authorIcon;
    @SerializedName(value = "news_read_num")
    private int readNum;
    /**
     * video_module_type maps to videoType and video_resource_type maps to resource; both are ints,
     * and this class defines no constants for them.
     */
    @SerializedName(value = "video_module_type")
    private int videoType;
    @SerializedName(value = "video_url")
    private String videoUrl;
    @SerializedName(value = "video_resource_type")
    private int resource;

    /**
     * TYPE_NEWS and TYPE_VOD are not referenced inside this class; their values 4 and 7 match
     * TYPE_NEWS and TYPE_PROGRAM in NewsCommentEntity.
     */
    public static final int TYPE_NEWS = 4;
    public static final int TYPE_VOD = 7;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return NullSafe.nullToEmpty(userName);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return NullSafe.nullToEmpty(userIcon);
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getPushTime() {
        return NullSafe.nullToEmpty(pushTime);
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getContent() {
        return NullSafe.nullToEmpty(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public String getTitle() {
        return NullSafe.nullToEmpty(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getReadNum() {
        return readNum;
    }

    /**
     * Formats readNum through CountFormatter for display; getReadNum above returns the raw int for
     * arithmetic or comparisons.
     */
    public String getReadNumInfo() {
        return CountFormatter.format(readNum);
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public long getNewsId() {
        return newsId;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return NullSafe.nullToEmpty(authorName);
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorIcon() {
        return NullSafe.nullToEmpty(authorIcon);
    }

    public void setAuthorIcon(String authorIcon) {
        this.authorIcon = authorIcon;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getVideoUrl() {
        return NullSafe.nullToEmpty(videoUrl);
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Returns the value read from video_resource_type.
     */
    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }
}
