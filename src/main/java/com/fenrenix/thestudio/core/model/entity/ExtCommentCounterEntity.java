/*
 * Holds the up, down and total counts read from JSON; there are no setters, so the values only
 * come from parsing and stay 0 when a key is absent.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 评论计数：赞、踩和评论总数，缺省为 0
 */
public class ExtCommentCounterEntity implements BaseEntity {

    @SerializedName("up")
    private int up;
    @SerializedName("down")
    private int down;
    @SerializedName("total")
    private int total;

    public int getUp() {
        return up;
    }

    public int getDown() {
        return down;
    }

    public int getTotal() {
        return total;
    }
}
