/*
 * Holds the publisher's user id, name and avatar address read from JSON; it is read-only, and the
 * two strings go through NullSafe.nullToEmpty on every read.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

/**
 * 发布者：用户 id、名称和头像地址
 */
public class PublisherEntity implements BaseEntity {

    @SerializedName("user_id")
    private long userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("url")
    private String url;

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return NullSafe.nullToEmpty(userName);
    }

    public String getUrl() {
        return NullSafe.nullToEmpty(url);
    }
}
