/*
 * Wraps one page of FailNewsEntity items from the items key, plus the lsc cursor, on top of
 * BaseListEntity. getItems passes the list through NullSafe.nullToEmptyList.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

public class FailNewsListEntity extends BaseListEntity {

    /**
     * lsc is an int here, while ExtEntity and BarrageEntity keep theirs as long.
     */
    @SerializedName("lsc")
    private int lsc;
    @SerializedName("items")
    private List<FailNewsEntity> items;

    public List<FailNewsEntity> getItems() {
        return NullSafe.nullToEmptyList(items);
    }

    public void setItems(List<FailNewsEntity> items) {
        this.items = items;
    }

    public int getLsc() {
        return lsc;
    }

    public void setLsc(int lsc) {
        this.lsc = lsc;
    }
}
