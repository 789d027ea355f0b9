/*
 * Binds one vote option from JSON, mapping option_idx, option_title and option_img to an int id, a
 * title and an image string. The two string getters pass their fields through
 * NullSafe.nullToEmpty. Unlike the sibling entities, this class does not implement BaseEntity.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

/**
 * 功能 投票选项信息实体

 */
public class VoteOptionItemEntity {

    @SerializedName("option_idx")
    private int optionId;
    @SerializedName("option_title")
    private String optionTitle;
    @SerializedName("option_img")
    private String optionImg;

    public int getOptionId() {
        return optionId;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public String getOptionTitle() {
        return NullSafe.nullToEmpty(optionTitle);
    }

    public void setOptionTitle(String optionTitle) {
        this.optionTitle = optionTitle;
    }

    public String getOptionImg() {
        return NullSafe.nullToEmpty(optionImg);
    }

    public void setOptionImg(String optionImg) {
        this.optionImg = optionImg;
    }
}
