/*
 * Holds one related video's id, title, type and thumbnail address read from JSON; it has no
 * setters, so absent keys leave id and type at 0 and the strings go through NullSafe.nullToEmpty.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

/**
 * 相关视频：url 为缩略图地址，type 为视频类型
 */
public class RelatedVideoEntity implements BaseEntity {

    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private int type;
    @SerializedName("url")
    private String url;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return NullSafe.nullToEmpty(title);
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return NullSafe.nullToEmpty(url);
    }
}
