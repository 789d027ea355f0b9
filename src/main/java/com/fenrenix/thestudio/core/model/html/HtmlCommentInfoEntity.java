/*
 * Groups the comment section of a page: yes and no counters, a total comment count and the list of
 * HtmlCommentEntity items. HtmlEntity reaches this object through both getCounter and
 * getCommentInfo.
 */
package com.fenrenix.thestudio.core.model.html;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

/**
 * 功能 主页内的评论相关

 */
public class HtmlCommentInfoEntity implements BaseEntity {

    /**
     * yes_counter and no_counter feed up and down. total_comment is a separate count and is not
     * derived from the list size.
     */
    @SerializedName("yes_counter")
    private int up;
    @SerializedName("no_counter")
    private int down;
    @SerializedName("total_comment")
    private int total;
    @SerializedName("comment_list")
    private List<HtmlCommentEntity> comment;

    /**
     * Passes the list through NullSafe.nullToEmptyList.
     */
    public List<HtmlCommentEntity> getComment() {
        return NullSafe.nullToEmptyList(comment);
    }

    public void setComment(List<HtmlCommentEntity> comment) {
        this.comment = comment;
    }

    public int getUp() {
        return up;
    }

    public void setUp(int up) {
        this.up = up;
    }

    public int getDown() {
        return down;
    }

    public void setDown(int down) {
        this.down = down;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
