/*
 * Binds one vote record from JSON, mapping subject_idx to id and percents to a list of
 * VoteOptionEntity.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 功能 投票记录信息实体

 */
public class VoteItemEntity implements BaseEntity {

    @SerializedName("subject_idx")
    private long id;
    @SerializedName("percents")
    private List<VoteOptionEntity> percents;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the list as stored, so it is null when the key was absent from the JSON.
     */
    public List<VoteOptionEntity> getPercents() {
        return percents;
    }

    public void setPercents(List<VoteOptionEntity> percents) {
        this.percents = percents;
    }
}
