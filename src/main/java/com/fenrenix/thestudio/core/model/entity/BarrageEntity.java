/*
 * Wraps one page of barrage comments decoded by Gson, together with the list_service_cursor value
 * sent with it.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

public class BarrageEntity implements BaseEntity {

    @SerializedName("list_service_cursor")
    private long lsc;
    @SerializedName("comment_list")
    private List<BarrageItemEntity> commentList;

    public long getLsc() {
        return lsc;
    }

    public void setLsc(long lsc) {
        this.lsc = lsc;
    }

    /**
     * Passes the stored list through NullSafe.nullToEmptyList, which covers JSON that had no
     * comment_list.
     */
    public List<BarrageItemEntity> getCommentList() {
        return NullSafe.nullToEmptyList(commentList);
    }

    public void setCommentList(List<BarrageItemEntity> commentList) {
        this.commentList = commentList;
    }
}
