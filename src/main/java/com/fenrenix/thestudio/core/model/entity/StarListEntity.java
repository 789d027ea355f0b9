/*
 * Holds one page of stars read from "items", plus the paging fields inherited from BaseListEntity;
 * getItems applies the null check on each read.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

/**
 * 明星列表（换一批）。items is never returned as null.
 */
public class StarListEntity extends BaseListEntity {

    @SerializedName("items")
    private List<StarEntity> items;

    public List<StarEntity> getItems() {
        return NullSafe.nullToEmptyList(items);
    }

    public void setItems(List<StarEntity> items) {
        this.items = items;
    }
}
