/*
 * A vote item shown inside a topic. It adds the same "describ" text and caller-set titleIndex that
 * NewsTopicChildItemEntity adds to plain items.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

public class NewsTopicVoteItemEntity extends NewsVoteItemEntity {

    @SerializedName("describ")
    private String describ;

    private int titleIndex;

    public String getDescrib() {
        return NullSafe.nullToEmpty(describ);
    }

    public void setDescrib(String describ) {
        this.describ = describ;
    }

    public int getTitleIndex() {
        return titleIndex;
    }

    public void setTitleIndex(int titleIndex) {
        this.titleIndex = titleIndex;
    }

}
