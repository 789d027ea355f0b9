/*
 * Holds one percentage read from "percent", 0 when absent and not settable.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 投票记录中一个选项的百分比，顺序与选项列表一致
 */
public class VoteOptionEntity implements BaseEntity {

    @SerializedName("percent")
    private int percent;

    public int getPercent() {
        return percent;
    }
}
