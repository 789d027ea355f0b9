/*
 * Holds a banner's title and image string. getTestData returns size banners that share one fixed
 * title and an empty image string, and returns an empty list when size is zero or negative.
 */
package com.fenrenix.thestudio.entity;

import java.util.ArrayList;
import java.util.List;

public class BannerEntity {
    public String title;
    public String img;

    public BannerEntity() {
    }

    public BannerEntity(String title, String img) {
        this.title = title;
        this.img = img;
    }

    public static List<BannerEntity> getTestData(int size) {
        List<BannerEntity> BannerEntitys = new ArrayList<BannerEntity>();
        for (int i = 0; i < size; i++)
            BannerEntitys.add(new BannerEntity("新闻标题新闻标题新闻标题新闻标题", ""));
        return BannerEntitys;
    }
}
