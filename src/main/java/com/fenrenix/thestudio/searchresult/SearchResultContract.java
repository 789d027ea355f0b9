/*
 * Ties the search result screen to its presenter. It defines the row type numbers the adapter
 * returns and the presenter's search, refresh and load-more commands. It also lists the callbacks
 * the view gets as results arrive.
 */
package com.fenrenix.thestudio.searchresult;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ViewBindable;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.core.model.entity.SearchResultStarEntity;

import java.util.List;

public interface SearchResultContract extends Marker {

    static final int TYPE_TITLE = 0;
    static final int TYPE_STAR = 1;
    static final int TYPE_NEWS_IMAGE = 2;
    static final int TYPE_NEWS_TEXT = 3;
    static final int TYPE_LIVE = 4;
    static final int TYPE_VIDEO = 5;


    abstract class Presenter extends BasePresenter {
        public abstract void search(String key);
        public abstract void refresh();
        public abstract void loadMore();
    }

    interface SearchResultView extends ViewBindable<Presenter> {
        void showLoading();

        void showError(int status, int code, String desc);

        void hideLoading();

        void showStars(List<SearchResultStarEntity> stars);

        /**
         * appendNews adds a further page under the existing rows. showNews replaces the news
         * section and also reports whether the whole result was empty.
         */
        void appendNews(List<NewsListItemEntity> news, boolean isLoadComplete);

        void showNews(List<NewsListItemEntity> news, boolean isLoadComplete, boolean emptyData);

    }
}
