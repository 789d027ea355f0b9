/*
 * Defines the contract between the my-news screen and its presenter. The presenter is a
 * PagingHelper that adds refresh and loadMore, and the view is a PagedView that receives lists of
 * NewsListItemEntity.
 */
package com.fenrenix.thestudio.mynews;

import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.PagedView;
import com.fenrenix.thestudio.base.mvp.PagingHelper;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;

import java.util.List;

public interface MyNewsContract extends Marker {

    abstract class Presenter extends PagingHelper {
        public abstract void refresh();

        public abstract void loadMore();
    }

    interface MyNewsView extends PagedView<List<NewsListItemEntity>, Presenter> {

    }
}
