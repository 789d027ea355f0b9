/*
 * Channel tab: lists order.channel and, unlike the other keyword tabs, opens ChannelActivity and
 * waits for a result.
 */
package com.fenrenix.thestudio.quanminxingtan;

import android.content.Intent;

import com.fenrenix.thestudio.entity.KeywordEntity;
import com.fenrenix.thestudio.entity.OrderEntity;

import java.util.List;

/**
 * Recommended channels to follow; a channel opens its page, whose follow comes back here.
 */
public class RecommendChannelFragment extends RecommendKeywordFragment {

    @Override
    public CharSequence getTitle() {
        return "频道";
    }

    @Override
    List<KeywordEntity> data(OrderEntity order) {
        return order.channel;
    }

    @Override
    void open(KeywordEntity item) {
        Intent intent = new Intent(getActivity(), ChannelActivity.class);
        intent.putExtra("channel_entity", item);
        // Request code 0; whatever comes back, RecommendKeywordFragment.onActivityResult re-syncs
        // the follow states and redraws the rows.
        startActivityForResult(intent, 0);
    }
}
