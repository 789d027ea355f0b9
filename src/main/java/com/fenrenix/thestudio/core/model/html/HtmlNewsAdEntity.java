/*
 * Holds the two ad slots of a page, top and bottom, each a NewsAdItemEntity bound from the JSON
 * key of the same name. The getters return the slots as stored, so an absent slot reads as null.
 */
package com.fenrenix.thestudio.core.model.html;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;

/**
 * 功能 网页相关广告信息

 */
public class HtmlNewsAdEntity implements BaseEntity {

    @SerializedName("top")
    private NewsAdItemEntity top;
    @SerializedName("bottom")
    private NewsAdItemEntity bottom;

    public NewsAdItemEntity getTop() {
        return top;
    }

    public void setTop(NewsAdItemEntity top) {
        this.top = top;
    }

    public NewsAdItemEntity getBottom() {
        return bottom;
    }

    public void setBottom(NewsAdItemEntity bottom) {
        this.bottom = bottom;
    }

}
