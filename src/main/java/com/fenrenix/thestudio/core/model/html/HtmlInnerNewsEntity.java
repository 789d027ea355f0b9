/*
 * Binds one news link inside a page, mapping ref_idx to a string idx, news_id to an int id and
 * news_name to name. The string getters go through NullSafe.nullToEmpty.
 */
package com.fenrenix.thestudio.core.model.html;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.util.NullSafe;

/**
 * 功能 主页详情内的新闻链接信息

 */
public class HtmlInnerNewsEntity implements BaseEntity {

    @SerializedName("ref_idx")
    private String idx;
    /**
     * Held as an int, while HtmlEntity keeps its own news id as a long.
     */
    @SerializedName("news_id")
    private int id;
    @SerializedName("news_name")
    private String name;

    public String getName() {
        return NullSafe.nullToEmpty(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdx() {
        return NullSafe.nullToEmpty(idx);
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }
}
