/*
 * Pairs an InteractEntity from interact_info with the string ref_idx, exposed as tag through
 * NullSafe.nullToEmpty. getInteract returns the nested object as stored.
 */
package com.fenrenix.thestudio.core.model.html;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.util.NullSafe;

/**
 * 功能 互动，关联

 */
public class HtmlInteractEntity implements BaseEntity {
    @SerializedName("interact_info")
    private InteractEntity interact;
    /**
     * This is the same ref_idx key that HtmlInnerNewsEntity and HtmlResourceEntity map.
     */
    @SerializedName("ref_idx")
    private String tag;

    public InteractEntity getInteract() {
        return interact;
    }

    public void setInteract(InteractEntity interact) {
        this.interact = interact;
    }

    public String getTag() {
        return NullSafe.nullToEmpty(tag);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
