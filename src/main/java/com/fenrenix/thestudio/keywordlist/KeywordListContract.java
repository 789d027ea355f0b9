/*
 * Defines how the keyword search screen and its presenter talk. The presenter starts a search or
 * fetches the next page; the view shows loading, replaces or appends result lists with a flag
 * saying more may follow, or shows an error.
 */
package com.fenrenix.thestudio.keywordlist;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ViewBindable;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;

import java.util.List;

public interface KeywordListContract extends Marker {
    interface KeywordListContractView extends ViewBindable<KeywordListContractPresenter> {
        void showLoading();
        void hideLoading();
        void appendList(List<NewsListItemEntity> list, boolean hasMore);

        /**
         * The presenter passes whether the page was full, which the fragment reads as more pages
         * may follow, and whether nothing at all was found.
         */
        void showList(List<NewsListItemEntity> list, boolean isFull, boolean isEmpty);

        void showError(int errorCode, int statusCode, String msg);
    }

    abstract class KeywordListContractPresenter extends BasePresenter {
        public abstract void search(String keyword);
        public abstract void loadMore();
    }
}
