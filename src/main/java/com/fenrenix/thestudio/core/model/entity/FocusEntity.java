package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 明星广场的焦点图。The list is returned as parsed and may be null.
 */
public class FocusEntity implements BaseEntity {

    @SerializedName("list")
    private List<FocusImageItemEntity> list;

    public List<FocusImageItemEntity> getList() {
        return list;
    }
}
