/*
 * Combines a comment list with vote totals read from JSON.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

public class NewsCommentInfoEntity implements BaseEntity {

    @SerializedName(value = "comment_list")
    private List<NewsCommentEntity> comments;
    @SerializedName(value = "total_comment")
    private int total;
    @SerializedName(value = "yes_counter")
    private long yesCounter;
    @SerializedName(value = "no_counter")
    private long noCounter;

    private int id;

    public List<NewsCommentEntity> getComments() {
        return NullSafe.nullToEmptyList(comments);
    }

    public void setComments(List<NewsCommentEntity> comments) {
        this.comments = comments;
    }

    /**
     * Builds a new VoteEntity on each call from id, yesCounter, noCounter and total. id has no
     * setter or SerializedName here, so this class gives no way to set it.
     */
    public VoteEntity getVote() {
        return new VoteEntity(id,yesCounter,noCounter,total);
    }
}
