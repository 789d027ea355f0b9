/*
 * Holds one page of NewsCommentEntity items plus the cursor lsc read from list_service_cursor, the
 * same key NewsListEntity uses. getList goes through NullSafe.nullToEmptyList, and setList
 * replaces the stored reference.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

public class NewsCommentListEntity implements BaseEntity {

    @SerializedName(value = "comment_list")
    private List<NewsCommentEntity> mList;
    @SerializedName(value = "list_service_cursor")
    private long lsc;

    public long getLsc() {
        return lsc;
    }

    public void setLsc(long lsc) {
        this.lsc = lsc;
    }

    public List<NewsCommentEntity> getList() {
        return NullSafe.nullToEmptyList(mList);
    }

    public void setList(List<NewsCommentEntity> list) {
        mList = list;
    }
}
