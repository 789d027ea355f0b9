/*
 * A serializable topic section: a title with the news listed under it. NewsEntity keeps a list of
 * these in topicBlocks.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 专题的一块: 标题和它的新闻
 */
public class TopicNewsEntity implements Serializable {
    public String title;
    public List<NewsEntity> news;

    public TopicNewsEntity(String title, List<NewsEntity> news) {
        this.title = title;
        this.news = news;
    }

    public List<NewsEntity> getNews() {
        return news;
    }
}
