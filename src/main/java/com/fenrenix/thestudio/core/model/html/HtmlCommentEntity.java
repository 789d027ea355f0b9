/*
 * Binds a single comment from a page's JSON: the comment id, the publisher's id, icon and name,
 * the publish time as a string, a hot count and the text. The field names differ from the JSON
 * keys, and @SerializedName bridges the two. Every string getter passes its field through
 * NullSafe.nullToEmpty.
 */
package com.fenrenix.thestudio.core.model.html;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.util.NullSafe;

/**
 * 功能 评论
 */
public class HtmlCommentEntity implements BaseEntity {

    @SerializedName("id")
    private long id;
    /**
     * publisher_id, publisher_icon and publisher_name land in userId, portrait and nickname.
     */
    @SerializedName("publisher_id")
    private long userId;
    @SerializedName("publisher_icon")
    private String portrait;
    @SerializedName("publisher_name")
    private String nickname;
    /**
     * Kept as the raw string from publish_time; no date parsing happens here.
     */
    @SerializedName("publish_time")
    private String time;
    /**
     * JSON key hot fills like.
     */
    @SerializedName("hot")
    private int like;
    @SerializedName("content")
    private String content;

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

    public String getPortrait() {
        return NullSafe.nullToEmpty(portrait);
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getNickname() {
        return NullSafe.nullToEmpty(nickname);
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTime() {
        return NullSafe.nullToEmpty(time);
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getContent() {
        return NullSafe.nullToEmpty(content);
    }

    public void setContent(String content) {
        this.content = content;
    }
}
