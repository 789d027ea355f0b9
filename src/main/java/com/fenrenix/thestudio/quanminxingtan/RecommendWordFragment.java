/*
 * Word tab: keyword rows from order.word under the title 关键词, with the base open and follow
 * behaviour.
 */
package com.fenrenix.thestudio.quanminxingtan;

import com.fenrenix.thestudio.entity.KeywordEntity;
import com.fenrenix.thestudio.entity.OrderEntity;

import java.util.List;

/**
 * Recommended words to follow.
 */
public class RecommendWordFragment extends RecommendKeywordFragment {

    @Override
    public CharSequence getTitle() {
        return "关键词";
    }

    @Override
    List<KeywordEntity> data(OrderEntity order) {
        return order.word;
    }
}
