/*
 * Wraps the "tv_program_list" array as a list of HistoryVideoEntity and returns it through
 * NullSafe.nullToEmptyList.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

public class PassProgramEntity implements BaseEntity {

    @SerializedName("tv_program_list")
    private List<HistoryVideoEntity> pastPrograms;

    public List<HistoryVideoEntity> getPastPrograms() {
        return NullSafe.nullToEmptyList(pastPrograms);
    }

    public void setPastPrograms(List<HistoryVideoEntity> pastPrograms) {
        this.pastPrograms = pastPrograms;
    }
}
