/*
 * Serializable news list item holding an id key, a title, an image list, info, a comment count, an
 * author, a distance, a recommend flag and an audit state. getTestData builds placeholder lists
 * through the full constructor, and toString gives a debug view of some of the fields.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsListEntity implements Serializable {
    /**
     * 如果加字段需要对该字段判断，最好能够修改一下对象判断
     */

    public String key;  // 新闻的ID
    public String title;
    public List<String> imgs;
    public String info;
    public long comments_num;  // 评论的数据
    public String auth;
    public int isRecommend; // 1 发布置顶，2 热门置顶
    public String distance;

    public int audit_state; // 新闻的状态

    public NewsListEntity() {
        super();
    }

    /**
     * 新闻实体类
     *
     * @param distance     距离
     */
    public NewsListEntity(String key, String title, List<String> imgs, String info,
                          long comments_num, String auth, String distance, int isRecommend, int audit_state) {
        super();
        this.key = key;
        this.title = title;
        this.imgs = imgs;
        this.info = info;
        this.comments_num = comments_num;
        this.auth = auth;
        // In the parameter list distance comes before isRecommend, though in the field list it
        // comes after, so arguments must follow the parameter order.
        this.distance = distance;
        this.isRecommend = isRecommend;
        this.audit_state = audit_state;
    }

    /**
     * Returns size items whose keys run from "0" to size-1, each with the same title, an empty
     * image list and zero or empty values elsewhere; size 3 gives keys "0", "1", "2", and a size
     * of 0 or less gives an empty list.
     */
    public static List<NewsListEntity> getTestData(int size) {
        List<NewsListEntity> newsListEntitys = new ArrayList<NewsListEntity>();
        for (int i = 0; i < size; i++)
            newsListEntitys.add(new NewsListEntity(String.valueOf(i), "新闻标题新闻标题新闻标题新闻标题", new ArrayList<String>(), "", 0, "", "", 0, 0));
        return newsListEntitys;
    }

    @Override
    public String toString() {
        // Leaves out distance, isRecommend and audit_state, so two items that differ only in those
        // fields print the same.
        return "NewsListEntity{" +
                "key='" + key + '\'' +
                ", title='" + title + '\'' +
                ", imgs=" + imgs +
                ", info='" + info + '\'' +
                ", comments_num=" + comments_num +
                ", auth='" + auth + '\'' +
                '}';
    }
}
