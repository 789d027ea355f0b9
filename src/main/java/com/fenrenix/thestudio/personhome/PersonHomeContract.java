/*
 * Declares the MVP pair for a user's home page. The presenter takes the context, and usually the
 * user id, on each call and reports back through PersonHomeView. Paging state lives in
 * PagingHelper, which Presenter extends.
 */
package com.fenrenix.thestudio.personhome;

import android.content.Context;

import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.PagingHelper;
import com.fenrenix.thestudio.base.mvp.ViewBindable;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.core.model.entity.UserProfileEntity;

import java.util.List;

/**
 * Contract of a user's home page: the profile with its news pages, follow and the "author" menu
 * item.
 */
public interface PersonHomeContract extends Marker {

    /**
     * Paging state such as the current page and the loading flag comes from PagingHelper; the
     * activity reads isLoading from it.
     */
    abstract class Presenter extends PagingHelper {
        public abstract void refresh(Context context, long userId);

        public abstract void loadMore(Context context, long userId);

        /**
         * Unlike the other actions, it takes no user id.
         */
        public abstract void addToMenu(Context context);

        public abstract void follow(Context context, long userId);

        public abstract void unfollow(Context context, long userId);
    }

    /**
     * Implemented by PersonHomeActivity, which keeps the presenter it receives through
     * ViewBindable's attach.
     */
    interface PersonHomeView extends ViewBindable<Presenter> {
        void showProfile(UserProfileEntity profile);

        void showNews(List<NewsListItemEntity> news, boolean hasMore);

        void showAddedToMenu(boolean added);

        void showFollowState(boolean following);

        void onLoadStart();

        void onLoadFinish();

        void showEmpty();

        /**
         * Carries an error type, a code and a message, plus whether the failure happened during
         * load more.
         */
        void showError(int errorType, int code, String message, boolean isLoadMore);
    }
}
