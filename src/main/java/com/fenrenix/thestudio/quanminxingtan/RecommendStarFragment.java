/*
 * Star tab: keyword rows from order.star under the title 明星, with the base open and follow
 * behaviour.
 */
package com.fenrenix.thestudio.quanminxingtan;

import com.fenrenix.thestudio.entity.KeywordEntity;
import com.fenrenix.thestudio.entity.OrderEntity;

import java.util.List;

/**
 * Recommended stars to follow.
 */
public class RecommendStarFragment extends RecommendKeywordFragment {

    @Override
    public CharSequence getTitle() {
        return "明星";
    }

    @Override
    List<KeywordEntity> data(OrderEntity order) {
        return order.star;
    }
}
