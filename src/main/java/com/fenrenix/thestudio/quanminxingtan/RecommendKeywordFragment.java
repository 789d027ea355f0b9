/*
 * Shared base of the star, channel and word tabs. It reads KeywordEntity fields, follows through
 * FollowManager, and opens the keyword's news list by name. On any activity result it re-syncs
 * every keyword in this tab's list, then redraws.
 */
package com.fenrenix.thestudio.quanminxingtan;

import android.content.Intent;

import com.fenrenix.thestudio.entity.KeywordEntity;
import com.fenrenix.thestudio.entity.OrderEntity;
import com.fenrenix.thestudio.keywordlist.KeywordListActivity;
import com.fenrenix.thestudio.util.FollowManager;

/**
 * A recommendation page of keywords (stars, channels, words); an item opens the news of that
 * keyword.
 */
abstract class RecommendKeywordFragment extends RecommendFragment<KeywordEntity> {

    @Override
    String name(KeywordEntity item) {
        return item.name;
    }

    @Override
    String desc(KeywordEntity item) {
        return item.desc;
    }

    @Override
    String img(KeywordEntity item) {
        return item.img;
    }

    @Override
    int status(KeywordEntity item) {
        return item.subStatus;
    }

    @Override
    void follow(KeywordEntity item, boolean follow, FollowManager.FollowCallback callback) {
        if (follow) {
            FollowManager.getInstance().follow(getActivity(), item, callback);
        } else {
            FollowManager.getInstance().unfollow(getActivity(), item, callback);
        }
    }

    @Override
    void open(KeywordEntity item) {
        // Only the name is passed to the list screen.
        KeywordListActivity.start(getActivity(), item.name);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request and result code, cancel included: each keyword of this tab is
        // passed to syncStatus before refresh redraws the rows.
        OrderEntity order = ((UserRecommendActivity) getActivity()).order;
        if (order != null && data(order) != null) {
            for (KeywordEntity keyword : data(order)) {
                FollowManager.getInstance().syncStatus(keyword);
            }
        }
        refresh();
    }
}
