/*
 * Defines the contract between the column screen and its presenter. The presenter is a
 * PagingHelper that also loads column and home data and handles recommendation follow and refresh
 * requests. The view is a PagedView of entity lists that additionally receives home news,
 * refreshed star lists and follow confirmations, each tied to a list position.
 */
package com.fenrenix.thestudio.column;

import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.PagedView;
import com.fenrenix.thestudio.base.mvp.PagingHelper;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.StarEntity;

import java.util.List;

public interface ColumnContract extends Marker {

    abstract class Presenter extends PagingHelper {
        abstract void loadColumn(long columnId);

        abstract void setColumnName(String columnName);

        abstract void loadHomeColumn(long columnId);

        abstract void refreshHome();

        /**
         * ColumnFragment calls this after a login check, passing the row position, the star's
         * index within that row's star list, and the star's id.
         */
        abstract void onRecommendAction(int position, int type, long starId);

        /**
         * Requested with the list position of the recommendation row whose content should be
         * replaced. New stars come back through showStars.
         */
        abstract void onRecommendRefresh(int position);
    }

    interface ColumnView extends PagedView<List<BaseEntity>, ColumnContract.Presenter> {

        void showNews(List<BaseEntity> newsList);

        /**
         * The position identifies which recommendation row should receive the new stars.
         */
        void showStars(List<StarEntity> modules, int position);

        /**
         * The index is the star's slot within the star list of the row at that position.
         */
        void onStarFollowed(int position, int index);
    }

}
