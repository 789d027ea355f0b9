/*
 * Contract that pairs a paged list view, which can also take a list directly, with a paging
 * presenter that adds a first-page load hook.
 */
package com.fenrenix.thestudio.recommendlist;

import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.PagedView;
import com.fenrenix.thestudio.base.mvp.PagingHelper;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;

import java.util.List;

public interface RecommendListContract extends Marker {

    interface RecommendListView extends PagedView<List<NewsListItemEntity>, RecommendListPresenter> {
        void showNewsList(List<NewsListItemEntity> list);
    }

    abstract class RecommendListPresenter extends PagingHelper {
        abstract void loadFirstPage();
    }
}
