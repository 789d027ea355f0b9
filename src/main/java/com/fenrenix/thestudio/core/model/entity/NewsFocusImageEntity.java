/*
 * Extends NewsListItemEntity with an item_list of FocusImageItemEntity entries, so it inherits
 * every list-item field and adds the nested items, read through NullSafe.nullToEmptyList.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

public class NewsFocusImageEntity extends NewsListItemEntity {
    @SerializedName(value = "item_list")
    private List<FocusImageItemEntity> itemList;

    public List<FocusImageItemEntity> getItemList() {
        return NullSafe.nullToEmptyList(itemList);
    }

    public void setItemList(List<FocusImageItemEntity> itemList) {
        this.itemList = itemList;
    }
}
