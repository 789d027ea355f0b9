/*
 * Pairs the follower-list view with its presenter: the view shows pages of UserEntity and updates
 * one row's follow state by index, and the presenter loads the first or next page for a user id
 * and follows or unfollows a user, passing the row index back.
 */
package com.fenrenix.thestudio.attitudeuser;

import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.PagedView;
import com.fenrenix.thestudio.base.mvp.PagingHelper;
import com.fenrenix.thestudio.core.model.entity.UserEntity;

import java.util.List;

/**
 * 功能： 关注着/作者粉丝列表 contract
 */

public interface AttitudeUserContract extends Marker {

    interface AttitudeUserView extends PagedView<List<UserEntity>, AttitudeUserPresenter> {
        void updateAttitude(int index, boolean state);
    }

    abstract class AttitudeUserPresenter extends PagingHelper {
        public abstract void refreshUsers(long userId);

        public abstract void loadMoreUsers(long userId);

        public abstract void follow(long userId, int index);

        public abstract void unfollow(long userId, int index);
    }
}
