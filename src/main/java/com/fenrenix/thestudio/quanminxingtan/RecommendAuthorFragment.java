/*
 * Author tab of the recommendations. It maps UserEntity fields to the shared row (nick, signature,
 * icon, subStatus), follows or unfollows through FollowManager, and opens the author's home page.
 */
package com.fenrenix.thestudio.quanminxingtan;

import com.fenrenix.thestudio.entity.OrderEntity;
import com.fenrenix.thestudio.entity.UserEntity;
import com.fenrenix.thestudio.personhome.PersonHomeActivity;
import com.fenrenix.thestudio.util.FollowManager;

import java.util.List;

/**
 * Recommended authors to follow; an author opens their home page.
 */
public class RecommendAuthorFragment extends RecommendFragment<UserEntity> {

    @Override
    public CharSequence getTitle() {
        return "作者";
    }

    @Override
    List<UserEntity> data(OrderEntity order) {
        return order.author;
    }

    @Override
    String name(UserEntity item) {
        return item.nick;
    }

    @Override
    String desc(UserEntity item) {
        return item.signature;
    }

    @Override
    String img(UserEntity item) {
        return item.icon;
    }

    @Override
    int status(UserEntity item) {
        // The shared row treats 1 as followed and shows its cancel label.
        return item.subStatus;
    }

    @Override
    void follow(UserEntity item, boolean follow, FollowManager.FollowCallback callback) {
        if (follow) {
            FollowManager.getInstance().follow(getActivity(), item, callback);
        } else {
            FollowManager.getInstance().unfollow(getActivity(), item, callback);
        }
    }

    @Override
    void open(UserEntity item) {
        // The id is kept as a string; Long.parseLong throws NumberFormatException unless it is a
        // decimal long.
        PersonHomeActivity.start(getActivity(), Long.parseLong(item.id));
    }
}
