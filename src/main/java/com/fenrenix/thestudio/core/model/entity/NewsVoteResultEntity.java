/*
 * Result of one poll. It holds a subject index, a list of per-option percentage entries read from
 * "percents", and an interactive id.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

public class NewsVoteResultEntity implements BaseEntity {

    @SerializedName("subject_idx")
    private int subjectIdx;

    @SerializedName("percents")
    private List<NewVoteResultItemOptionEntity> percents;

    private long interactiveId;

    public int getSubjectIdx() {
        return subjectIdx;
    }

    public void setSubjectIdx(int subjectIdx) {
        this.subjectIdx = subjectIdx;
    }

    /**
     * Returns the list through NullSafe.nullToEmptyList rather than the raw field.
     */
    public List<NewVoteResultItemOptionEntity> getPercents() {
        return NullSafe.nullToEmptyList(percents);
    }

    public void setPercents(List<NewVoteResultItemOptionEntity> percents) {
        this.percents = percents;
    }

    public long getInteractiveId() {
        return interactiveId;
    }

    public void setInteractiveId(long interactiveId) {
        this.interactiveId = interactiveId;
    }
}
