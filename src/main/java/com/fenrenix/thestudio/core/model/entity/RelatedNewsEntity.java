/*
 * Holds a related news item's id and title read from JSON, read-only, with the title passed
 * through NullSafe.nullToEmpty.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

/**
 * 相关新闻
 */
public class RelatedNewsEntity implements BaseEntity {

    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return NullSafe.nullToEmpty(title);
    }
}
