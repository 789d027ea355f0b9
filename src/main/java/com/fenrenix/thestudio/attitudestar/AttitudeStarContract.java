/*
 * Pairs the followed-stars screen with its presenter. The view receives pages and single
 * follow-state changes. The presenter base builds on PagingHelper and declares the refresh,
 * load-more, follow and unfollow requests, each keyed by a target id.
 */
package com.fenrenix.thestudio.attitudestar;

import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.PagedView;
import com.fenrenix.thestudio.base.mvp.PagingHelper;
import com.fenrenix.thestudio.core.model.entity.FollowStarEntity;

import java.util.List;

public interface AttitudeStarContract extends Marker {

    interface AttitudeStarView extends PagedView<List<FollowStarEntity>, AttitudeStarPresenterBase> {

        void updateAttitude(int position, boolean isAttitude);
    }

    abstract class AttitudeStarPresenterBase extends PagingHelper {

        public abstract void refreshStarList(long targetId);

        public abstract void loadMoreStarList(long targetId);

        public abstract void followStar(long targetId, int position);

        public abstract void unfollowStar(long targetId, int position);
    }

}
