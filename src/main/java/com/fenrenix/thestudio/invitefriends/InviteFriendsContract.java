/*
 * Pairs the invite screen's view and presenter types: the view receives its presenter through
 * ViewBindable, and the presenter adds nothing beyond BasePresenter.
 */
package com.fenrenix.thestudio.invitefriends;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ViewBindable;

public interface InviteFriendsContract extends Marker {
    interface InviteFriendsContractView extends ViewBindable<InviteFriendsContractPresenter> {
    }

    abstract class InviteFriendsContractPresenter extends BasePresenter {
    }
}
