/*
 * One page of topic feed items. The list_service_cursor value sits beside the list and is exposed
 * through getLsc.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable rather than BaseEntity, and declares only the two-argument constructor,
 * with no no-argument form.
 */
public class NewsTopicEntity implements Serializable {

    @SerializedName("news_list")
    private List<NewsTopicItemEntity> items;

    @SerializedName("list_service_cursor")
    private long lsc;

    public NewsTopicEntity(List<NewsTopicItemEntity> items, long lsc) {
        this.items = items;
        this.lsc = lsc;
    }

    /**
     * The stored list may be null; this getter passes it through NullSafe.nullToEmptyList.
     */
    public List<NewsTopicItemEntity> getItems() {
        return NullSafe.nullToEmptyList(items);
    }

    public void setItems(List<NewsTopicItemEntity> items) {
        this.items = items;
    }

    public long getLsc() {
        return lsc;
    }

    public void setLsc(long lsc) {
        this.lsc = lsc;
    }
}
