package com.fenrenix.thestudio.tv;

import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.PagingHelper;
import com.fenrenix.thestudio.core.model.entity.TvHomeEntity;

/**
 * Contract between the TV list page and its presenter.
 */
public interface TvContract extends Marker {

    interface TvView {
        void setPresenter(TvPresenter presenter);

        void showLoading();

        void showData(TvHomeEntity entity, boolean hasMore);

        void hideLoading();

        void showError(int errorType, int code, String message, boolean isLoadMore);

        void stopRefresh();

        void refreshAfterLogin();

        void showFocusData(TvHomeEntity result);
    }

    /**
     * load and refresh start again from the first page; loadMore moves to the next one. The
     * subclass sends the request after calling these.
     */
    abstract class TvPresenter extends PagingHelper {

        public void load() {
            reset();
        }

        public void refresh() {
            reset();
        }

        public void loadMore() {
            nextPage();
        }

        abstract void requestList();

        abstract void requestFocus();

        public abstract void cancelRequests();
    }
}
