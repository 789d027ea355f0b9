/*
 * A topic block in the feed: the inherited item fields plus nested child items, a "more" int and a
 * background colour string.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

public class NewsTopicItemEntity extends NewsListItemEntity {

    @SerializedName("item_list")
    private List<NewsListItemEntity> itemList;

    /**
     * Kept as a raw int from the "more" key. No method here interprets its value.
     */
    @SerializedName("more")
    private int more;

    @SerializedName("bg_color")
    private String bgColor;

    public List<NewsListItemEntity> getItemList() {
        return NullSafe.nullToEmptyList(itemList);
    }

    public void setItemList(List<NewsListItemEntity> itemList) {
        this.itemList = itemList;
    }

    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public String getBgColor() {
        return NullSafe.nullToEmpty(bgColor);
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }
}
