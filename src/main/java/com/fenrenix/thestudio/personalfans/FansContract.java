/*
 * Pairs the fans list view with its presenter. The view receives pages of users and follow changes
 * by row position. The presenter builds on a paging helper and offers refresh, load more, follow
 * and unfollow, each keyed by user id.
 */
package com.fenrenix.thestudio.personalfans;

import android.content.Context;

import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.PagedView;
import com.fenrenix.thestudio.base.mvp.PagingHelper;
import com.fenrenix.thestudio.core.model.entity.UserEntity;

import java.util.List;

public interface FansContract extends Marker {
    interface FansView extends PagedView<List<UserEntity>, FansPresenter> {
        void updateFollowState(int position, boolean isFollowed);
    }

    abstract class FansPresenter extends PagingHelper {
        public abstract void refresh(long userId);
        public abstract void loadMore(long userId);
        public abstract void follow(Context context, long userId, int position);
        public abstract void unfollow(Context context, long userId, int position);
    }
}
