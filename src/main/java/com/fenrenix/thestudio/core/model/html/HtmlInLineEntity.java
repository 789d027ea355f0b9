/*
 * Binds the inline configuration of a page: a list of HtmlInteractEntity entries and a list of
 * HtmlInnerNewsEntity links.
 */
package com.fenrenix.thestudio.core.model.html;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

/**
 * 功能 内联节点的信息

 */
public class HtmlInLineEntity implements BaseEntity {

    @SerializedName("interacts")
    private List<HtmlInteractEntity> interacts;

    @SerializedName("news")
    private List<HtmlInnerNewsEntity> news;

    /**
     * Returns the list as stored, so it can be null, whereas getNews goes through
     * NullSafe.nullToEmptyList.
     */
    public List<HtmlInteractEntity> getInteracts() {
        return interacts;
    }

    public void setInteracts(List<HtmlInteractEntity> interacts) {
        this.interacts = interacts;
    }

    public List<HtmlInnerNewsEntity> getNews() {
        return NullSafe.nullToEmptyList(news);
    }

    public void setNews(List<HtmlInnerNewsEntity> news) {
        this.news = news;
    }
}
