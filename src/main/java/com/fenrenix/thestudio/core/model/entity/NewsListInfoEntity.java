package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

/**
 * 新闻分页列表（用户主页、明星主页、我发布的）。The parsers replace items with
 * NewsListParser's result, so each item has its concrete list-item type.
 */
public class NewsListInfoEntity extends BaseListEntity {

    @SerializedName("items")
    private List<NewsListItemEntity> items;

    public List<NewsListItemEntity> getItems() {
        return NullSafe.nullToEmptyList(items);
    }

    public void setItems(List<NewsListItemEntity> items) {
        this.items = items;
    }
}
