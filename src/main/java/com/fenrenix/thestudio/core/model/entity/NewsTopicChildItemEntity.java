/*
 * A feed item inside a topic, adding a description read from the "describ" key and a caller-set
 * titleIndex.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

public class NewsTopicChildItemEntity extends NewsListItemEntity {

    @SerializedName("describ")
    private String describ;

    /**
     * 真实位置
     */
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
