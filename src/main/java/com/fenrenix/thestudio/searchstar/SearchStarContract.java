/*
 * Defines the two sides of the star search screen. The view receives pages of StarEntity as a
 * PagedView and gets told of a changed follow state for one row. The presenter, built on
 * PagingHelper, runs the first search, loads further pages and asks for a follow-state change for
 * a star at a given list position.
 */
package com.fenrenix.thestudio.searchstar;

import android.content.Context;

import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.PagedView;
import com.fenrenix.thestudio.base.mvp.PagingHelper;
import com.fenrenix.thestudio.core.model.entity.StarEntity;

import java.util.List;

public interface SearchStarContract extends Marker
{
    interface SearchStarView extends PagedView<List<StarEntity>, SearchStarPresenter> {
        /**
         * index is the list position passed to requestAttitude, and attitude is the new state to
         * store.
         */
        void updateAttitude(int index, int attitude);
    }

    abstract class SearchStarPresenter extends PagingHelper
    {
        public abstract void searchStars(Context context, String keyword);

        public abstract void loadMoreStars(Context context, String keyword);

        /**
         * position lets the reply be routed back to the right row through updateAttitude.
         */
        public abstract void requestAttitude(Context context, long id, int position, int state);
    }
}
