/*
 * A feed item that carries a poll: an interaction id, the options to pick from and, once
 * available, a result object. getOptionId maps a position in the option list to that option's id.
 * isHasResult reports whether a result has been attached.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.List;

public class NewsVoteItemEntity extends NewsListItemEntity {

    @SerializedName("interaction_id")
    private long interactionId;
    @SerializedName("option_list")
    private List<VoteOptionItemEntity> optionList;

    @SerializedName("result")
    private NewsVoteResultEntity newVoteResultEntity = null;


    public List<VoteOptionItemEntity> getOptionList() {
        return NullSafe.nullToEmptyList(optionList);
    }

    /**
     * Returns 0 when either ValidationUtils check fails on the raw list or the index. Otherwise it
     * returns the id of the option at that position. A caller that gets 0 back cannot tell a
     * failed lookup apart from an option whose id is 0.
     */
    public int getOptionId(int optionIndex) {
        if (!ValidationUtils.isNotEmpty(optionList) || !ValidationUtils.isValidIndex(optionList, optionIndex)) {
            return 0;
        }
        return optionList.get(optionIndex).getOptionId();
    }

    public void setOptionList(List<VoteOptionItemEntity> optionList) {
        this.optionList = optionList;
    }

    /**
     * Depends only on whether a result object is present, never on its contents. It turns true
     * once the "result" key decodes or the setter is given a non-null value.
     */
    public boolean isHasResult() {
        return newVoteResultEntity != null;
    }

    public NewsVoteResultEntity getNewVoteResultEntity() {
        return newVoteResultEntity;
    }

    public void setNewVoteResultEntity(NewsVoteResultEntity newVoteResultEntity) {
        this.newVoteResultEntity = newVoteResultEntity;
    }

    public long getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(long interactionId) {
        this.interactionId = interactionId;
    }
}
