package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

/**
 * Extends BaseListEntity with a page of MsgEntity items under the JSON key items and an ExtEntity
 * under ext. getItems goes through NullSafe.nullToEmptyList, while getExt returns the raw
 * reference.
 */
public class MsgListEntity extends BaseListEntity {
    @SerializedName(value = "items")
    private List<MsgEntity> items;

    public List<MsgEntity> getItems() {
        return NullSafe.nullToEmptyList(items);
    }

    public void setItems(List<MsgEntity> items) {
        this.items = items;
    }

    public ExtEntity getExt() {
        return ext;
    }

    public void setExt(ExtEntity ext) {
        this.ext = ext;
    }

    @SerializedName(value = "ext")
    private ExtEntity ext;
}
