/*
 * Holds the TV home payload read by Gson, which getTvList turns into one flat list of BaseEntity
 * rows. The order is fixed: the focus image block first, then a single TvCategoryEntity wrapping
 * all categories, then every news item. Each part is skipped when it has nothing to show. A cursor
 * value and a more flag come along with the rows.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

public class TvHomeEntity implements BaseEntity {

    /**
     * Value of the "list_service_cursor" key, kept as a long and read through getLsc.
     */
    @SerializedName(value = "list_service_cursor")
    private long lsc;

    @SerializedName(value = "focus_news")
    private NewsFocusImageEntity focusImg;

    @SerializedName(value = "category_list")
    private List<TvCategoryListEntity> categoryList;

    @SerializedName(value = "news_list")
    private List<NewsListItemEntity> newsList;
    
    /**
     * Starts at 1, so isHasMore is true until setMore changes it.
     */
    private int more = 1;

    public TvHomeEntity() {
    }

    /**
     * Builds a new list on each call. Example: a focus block with 3 items, 4 categories and 10
     * news items give 12 rows: the focus block, one category row and the 10 news items. A focus
     * block whose item list is empty is left out.
     */
    public List<BaseEntity> getTvList() {
        List<BaseEntity> list = new ArrayList<BaseEntity>();
        if (ValidationUtils.isNotNull(focusImg) && ValidationUtils.isNotEmpty(focusImg.getItemList())) {
            list.add(focusImg);
        }
        if (ValidationUtils.isNotEmpty(categoryList)) {
            list.add(new TvCategoryEntity(categoryList));
        }
        if (ValidationUtils.isNotEmpty(newsList)) {
            list.addAll(newsList);
        }
        return list;
    }

    /**
     * Row type that lets the whole category list sit as one element of getTvList.
     */
    public static class TvCategoryEntity implements BaseEntity {

        private List<TvCategoryListEntity> categoryList;

        public TvCategoryEntity(List<TvCategoryListEntity> categoryList) {
            this.categoryList = categoryList;
        }

        public List<TvCategoryListEntity> getCategoryList() {
            return NullSafe.nullToEmptyList(categoryList);
        }
    }

    public List<NewsListItemEntity> getNewsList() {
        return NullSafe.nullToEmptyList(newsList);
    }

    public void setNewsList(List<NewsListItemEntity> newsList) {
        this.newsList = newsList;
    }

    public void setLsc(long lsc) {
        this.lsc = lsc;
    }

    public void setFocusImg(NewsFocusImageEntity focusImg) {
        this.focusImg = focusImg;
    }

    public long getLsc() {
        return lsc;
    }


    public void setCategoryList(List<TvCategoryListEntity> categoryList) {
        this.categoryList = categoryList;
    }

    /**
     * Only the value 1 counts as more; setMore(0) or any other value makes this false.
     */
    public boolean isHasMore() {
        return more ==1; 
    }

    public void setMore(int more) {
        this.more = more;
    }
    
    
}
