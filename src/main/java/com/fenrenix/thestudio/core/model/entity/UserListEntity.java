/*
 * Holds one page of users with the paging fields from BaseListEntity, a long read from "lsc" and
 * an ExtEntity read from "ext"; every field has a setter.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

/**
 * 用户列表（关注/粉丝）。items is never returned as null; ext may be null.
 */
public class UserListEntity extends BaseListEntity {

    @SerializedName("items")
    private List<UserEntity> items;
    @SerializedName("lsc")
    private long lsc;
    @SerializedName("ext")
    private ExtEntity ext;

    public List<UserEntity> getItems() {
        return NullSafe.nullToEmptyList(items);
    }

    public void setItems(List<UserEntity> items) {
        this.items = items;
    }

    /**
     * Returns lsc as parsed, or 0 when the key is absent.
     */
    public long getLsc() {
        return lsc;
    }

    public void setLsc(long lsc) {
        this.lsc = lsc;
    }

    public ExtEntity getExt() {
        return ext;
    }

    public void setExt(ExtEntity ext) {
        this.ext = ext;
    }
}
