/*
 * Holds one page of followed stars, together with the paging fields from BaseListEntity and an
 * ExtEntity read from "ext".
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

/**
 * 关注的明星列表。items is never returned as null; ext may be null.
 */
public class FollowStarListEntity extends BaseListEntity {

    @SerializedName("items")
    private List<FollowStarEntity> items;
    @SerializedName("ext")
    private ExtEntity ext;

    public List<FollowStarEntity> getItems() {
        // The null check runs on each read, so the field itself can still hold null after
        // setItems(null).
        return NullSafe.nullToEmptyList(items);
    }

    public void setItems(List<FollowStarEntity> items) {
        this.items = items;
    }

    public ExtEntity getExt() {
        return ext;
    }

    public void setExt(ExtEntity ext) {
        this.ext = ext;
    }
}
