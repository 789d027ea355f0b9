/*
 * Defines the contract between the fans screen and its presenter. The view is a paged view over
 * lists of UserEntity that can also change one row's follow state. The presenter adds paging over
 * a star id, plus follow and unfollow of a user whose row index comes back through updateAttitude.
 */
package com.fenrenix.thestudio.starfans;

import android.content.Context;

import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.PagedView;
import com.fenrenix.thestudio.base.mvp.PagingHelper;
import com.fenrenix.thestudio.core.model.entity.UserEntity;

import java.util.List;

/**
 * FileName: StarFansContract.java
 */
public interface StarFansContract extends Marker {
    interface StarFansView extends PagedView<List<UserEntity>, StarFansPresenter> {
        void updateAttitude(int position, boolean toggle);
    }

    abstract class StarFansPresenter extends PagingHelper {
        public abstract void refresh(long starId);

        public abstract void follow(Context context, long userId, int position);

        public abstract void loadMore(long starId);

        public abstract void unfollow(Context context, long id, int position);
    }
}
