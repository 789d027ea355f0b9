/*
 * Event carrying one search keyword string, given in the constructor and read through getKeyword.
 */
package com.fenrenix.thestudio.core.event;

public class SearchKeywordEvent extends BaseEvent{

    private String keyword = "";

    public SearchKeywordEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
