package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 评论计数：赞、踩和评论总数，缺省为 0。Same keys as HtmlCommentInfoEntity.
 */
public class ExtCommentCounterEntity implements BaseEntity {

    @SerializedName("yes_counter")
    private int up;
    @SerializedName("no_counter")
    private int down;
    @SerializedName("total_comment")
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
