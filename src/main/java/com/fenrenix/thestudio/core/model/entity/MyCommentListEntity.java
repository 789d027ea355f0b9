/*
 * Wraps the comment_list array of MyCommentEntity items; getList goes through
 * NullSafe.nullToEmptyList rather than returning the field.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

public class MyCommentListEntity implements BaseEntity {
    @SerializedName(value = "comment_list")
    private List<MyCommentEntity> list;

    public List<MyCommentEntity> getList() {
        return NullSafe.nullToEmptyList(list);
    }

    public void setList(List<MyCommentEntity> list) {
        this.list = list;
    }
}
