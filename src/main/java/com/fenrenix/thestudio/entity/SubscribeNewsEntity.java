/*
 * Pairs a key string with a list of news entries. The no-arg constructor leaves key null and
 * starts with an empty list, while the two-argument constructor replaces that list with the
 * caller's list.
 */
package com.fenrenix.thestudio.entity;

import java.util.ArrayList;
import java.util.List;

public class SubscribeNewsEntity {
    public String key;
    public List<NewsListEntity> newsListEntityList = new ArrayList<NewsListEntity>();

    public SubscribeNewsEntity() {
    }

    public SubscribeNewsEntity(String key, List<NewsListEntity> newsListEntityList) {
        this.key = key;
        this.newsListEntityList = newsListEntityList;
    }

    /**
     * Builds a sample entity from a fixed key and five entries from NewsListEntity.getTestData.
     */
    public static SubscribeNewsEntity getTestData() {
        SubscribeNewsEntity subscribeNewsEntity = new SubscribeNewsEntity("林熙蕾", NewsListEntity.getTestData(5));
        return subscribeNewsEntity;
    }
}
