/*
 * Loads the published-news list page by page through UserApi and reports each stage of a request
 * to MyNewsView. refresh resets paging and loadMore advances to the next page; both then go
 * through loadNews, which keeps at most one call open. Paging state (pageIndex, pageSize,
 * isLoading) comes from PagingHelper. The view is wired up in the constructor, so create must run
 * before the view uses its presenter.
 */
package com.fenrenix.thestudio.mynews;

import retrofit2.Response;

import com.fenrenix.thestudio.core.api.UserApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.NewsListInfoEntity;

public class MyNewsPresenter extends MyNewsContract.Presenter {

    private MyNewsContract.MyNewsView view;
    private UserApi api;

    private ApiCall<NewsListInfoEntity> call;

    private MyNewsPresenter(MyNewsContract.MyNewsView view) {
        this.view = view;
        // The view receives its presenter here, so calling create is all a view needs to be
        // connected.
        this.view.setPresenter(this);
    }

    public static MyNewsPresenter create(MyNewsContract.MyNewsView view) {
        return new MyNewsPresenter(view);
    }

    @Override
    public void refresh() {
        reset();
        loadNews();
    }

    @Override
    public void loadMore() {
        nextPage();
        loadNews();
    }

    private void loadNews() {
        if (api == null) {
            // The api is created on the first load and reused for later pages.
            api = createApi(UserApi.class);
        }
        // A pending call is cancelled before the new one replaces it, so only one request is in flight.
        if (call != null) {
            call.cancel();
        }
        // Requests the page at pageIndex with pageSize items, as just set by reset or nextPage.
        call = api.getPublishedNews(pageIndex, pageSize);
        call.enqueue(new ApiCallback<NewsListInfoEntity>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showEmpty();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                view.hideLoading();
            }

            @Override
            public void onError(int ret, int code, String message) {
                super.onError(ret, code, message);
                // isLoading() is passed as isLoadMore, and the view is told about the error before
                // the page number changes.
                view.showError(ret, code, message, isLoading());
                // A failed next page keeps its number, so the footer's retry asks for it again.
                if (isLoading()) {
                    pageIndex--;
                }
            }

            @Override
            public void onSuccess(Response<NewsListInfoEntity> schema, NewsListInfoEntity data) {
                // An empty page goes to showLoading instead of showData. Otherwise, isFull on the
                // item count becomes the hasMore flag for the footer.
                if (isEmptyPage(data.getItems().size())) {
                    view.showLoading();
                } else {
                    view.showData(data.getItems(), isFull(data.getItems().size()));
                }
            }
        });
    }


    @Override
    public void release() {
        // Besides the base release, this cancels the pending call, if any.
        super.release();
        if (call != null) {
            call.cancel();
        }
    }
}
