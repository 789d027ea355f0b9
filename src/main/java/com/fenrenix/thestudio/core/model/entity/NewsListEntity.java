/*
 * Holds one page of news items with a list_service_cursor value, an optional recommendation block
 * and a more flag. Both constructors set the more flag explicitly. isHasMore reports true only for
 * the value 1, so 0 or 2 both mean no further page.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.List;

public class NewsListEntity implements BaseEntity {
    @SerializedName(value = "news_list")
    private List<NewsListItemEntity> newsList;
    @SerializedName(value = "list_service_cursor")
    private long lsc;
    @SerializedName(value = "recommend")
    private RecommendEntity recommend;

    private int more = 1;

    public NewsListEntity(List<NewsListItemEntity> newsList, long lsc, int more) {
        this.newsList = newsList;
        this.lsc = lsc;
        this.more = more;
    }

    public NewsListEntity(List<NewsListItemEntity> newsList, long lsc, int more, RecommendEntity recommend) {
        this.newsList = newsList;
        this.lsc = lsc;
        this.more = more;
        this.recommend = recommend;
    }

    /**
     * Reading the list has a side effect: when the first item's style type is 8 and the second's
     * is 4, the second item gets setNeedTopSpacing(true). Calling it again only sets the same flag
     * again, so repeated reads change nothing further; lists shorter than two items skip the
     * check.
     */
    public List<NewsListItemEntity> getNewsList() {
        // 第一项样式为8且第二项样式为4时，第二项需要顶部间距
        if (ValidationUtils.isNotEmpty(newsList) && newsList.size() >= 2
                && newsList.get(0).getStyleType() == 8
                && newsList.get(1).getStyleType() == 4) {
            newsList.get(1).setNeedTopSpacing(true);
        }
        return NullSafe.nullToEmptyList(newsList);
    }

    public void setNewsList(List<NewsListItemEntity> newsList) {
        this.newsList = newsList;
    }

    public long getLsc() {
        return lsc;
    }

    public void setLsc(long lsc) {
        this.lsc = lsc;
    }

    public boolean isHasMore() {
        return more == 1;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public RecommendEntity getRecommend() {
        return recommend;
    }

    public void setRecommend(RecommendEntity recommend) {
        this.recommend = recommend;
    }
}
