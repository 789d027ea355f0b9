/*
 * Holds one remembered search keyword and the time it was used, plus a flag for marking the first
 * row of the history list.
 */
package com.fenrenix.thestudio.core.db.table;

import com.fenrenix.thestudio.core.model.entity.BaseEntity;

import java.util.Date;

/**
 * 搜索历史关键字，表 HISTORY_SEARCH_KEYWORD（TEXT 为主键）
 */
public class HistorySearchKeyword implements BaseEntity {

    private String text;
    private Date date;

    /**
     * 是否为列表第一条，不存库
     */
    private transient boolean fast;

    public HistorySearchKeyword(String text, Date date) {
        this.text = text;
        this.date = date;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the stored Date object itself, so changing the returned value changes this entry's
     * time.
     */
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isFast() {
        return fast;
    }

    public void setFast(boolean fast) {
        this.fast = fast;
    }
}
