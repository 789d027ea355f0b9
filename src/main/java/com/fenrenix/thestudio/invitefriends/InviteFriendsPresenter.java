/*
 * Presenter for the invite screen with no behaviour of its own: the private constructor hands
 * itself to the view through setPresenter, so create is the only way to build one and the view
 * keeps the instance.
 */
package com.fenrenix.thestudio.invitefriends;

public class InviteFriendsPresenter extends InviteFriendsContract.InviteFriendsContractPresenter {

    private InviteFriendsContract.InviteFriendsContractView view;

    private InviteFriendsPresenter(InviteFriendsContract.InviteFriendsContractView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    public static InviteFriendsPresenter create(InviteFriendsContract.InviteFriendsContractView view) {
        return new InviteFriendsPresenter(view);
    }

}
