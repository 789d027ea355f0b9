/*
 * Holds one percentage read from "percent"; with no setter it stays 0 when the key is absent.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 投票结果中一个选项的百分比（0-100），顺序与选项列表一致
 */
public class NewVoteResultItemOptionEntity implements BaseEntity {

    @SerializedName("percent")
    private int percent;

    public int getPercent() {
        return percent;
    }
}
