/*
 * Pairs the profile screen with its presenter: refresh reloads the profile, optionally with a
 * loading state, and the result comes back through showProfile with an isUpdate flag.
 */
package com.fenrenix.thestudio.mine;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ViewBindable;
import com.fenrenix.thestudio.core.model.entity.UserProfileEntity;

public interface MineContract extends Marker {

    interface MineView extends ViewBindable<Presenter> {
        void showProfile(UserProfileEntity profile, boolean isUpdate);
    }

    abstract class Presenter extends BasePresenter {

        public abstract void refresh(boolean showLoading);

    }
}
