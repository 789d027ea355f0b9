/*
 * Loads the recommended news list page by page and pushes the results into the view. The private
 * constructor, reached only through create, registers the presenter with the view via
 * setPresenter. reset, resetAll and nextPage first let PagingHelper update its paging state, then
 * request pageIndex through loadNews. Requests use a NewsApi that is created on first use, and
 * release cancels any pending refresh or cached-page call.
 */
package com.fenrenix.thestudio.recommendlist;

import retrofit2.Response;

import com.fenrenix.thestudio.core.api.NewsApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.NewsListEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

public class RecommendListPresenterImpl extends RecommendListContract.RecommendListPresenter {
    private RecommendListContract.RecommendListView view;
    private NewsApi api;
    private ApiCall<NewsListEntity> refreshCall;
    private ApiCall<NewsListEntity> moreCall;


    private RecommendListPresenterImpl(RecommendListContract.RecommendListView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    public static RecommendListPresenterImpl create(RecommendListContract.RecommendListView view) {
        return new RecommendListPresenterImpl(view);
    }

    @Override
    public void reset() {
        super.reset();
        // reset shows the loading state before loading; resetAll skips that so a pull-to-refresh
        // keeps the list visible.
        view.showEmpty();
        loadNews();
    }

    @Override
    public void resetAll() {
        super.resetAll();
        loadNews();
    }

    @Override
    public void nextPage() {
        super.nextPage();
        loadNews();
    }

    @Override
    void loadFirstPage() {
        // createApi is inherited; the api is built once and reused by both request paths.
        if (ValidationUtils.isNull(api)) {
            api = createApi(NewsApi.class);
        }
        // Always asks for page 1 of the cached list and shows only a non-empty result through
        // showNewsList; no error or finish handling is attached.
        moreCall = api.loadCachedRecommendList(1, pageSize);
        moreCall.enqueue(new ApiCallback<NewsListEntity>() {
            @Override
            public void onSuccess(Response<NewsListEntity> response, NewsListEntity data) {
                if (!isEmptyPage(data.getNewsList().size())) {
                    view.showNewsList(data.getNewsList());
                }
            }
        });
    }

    private void loadNews() {
        if (ValidationUtils.isNull(api)) {
            api = createApi(NewsApi.class);
        }
        // Each call replaces refreshCall, so release cancels only the latest request.
        refreshCall = api.loadRecommendList(pageIndex, pageSize);
        refreshCall.enqueue(new ApiCallback<NewsListEntity>() {
            @Override
            public void onSuccess(Response<NewsListEntity> response, NewsListEntity data) {
                if (isEmptyPage(data.getNewsList().size())) {
                    // An empty page goes to the view through showLoading.
                    view.showLoading();
                } else {
                    // A non-empty page goes to showData with the server's hasMore flag.
                    view.showData(data.getNewsList(), data.isHasMore());
                }
            }

            @Override
            public void onError(int errorType, int code, String msg) {
                super.onError(errorType, code, msg);
                // loading is the inherited flag, passed as isLoadMore.
                view.showError(errorType, code, msg, loading);

                // A failed load-more rolls the page index back
                if (loading && pageIndex > 1) {
                    // Example: while loading, pageIndex 3 goes back to 2; at pageIndex 1 it stays
                    // 1.
                    pageIndex--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // hideLoading ends the pull-down refresh once the call has finished.
                view.hideLoading();
            }
        });
    }

    @Override
    public void release() {
        // Each call is cancelled and nulled, so a second release does nothing more.
        if (ValidationUtils.isNotNull(refreshCall)) {
            refreshCall.cancel();
            refreshCall = null;
        }
        if(ValidationUtils.isNotNull(moreCall)){
            moreCall.cancel();
            moreCall = null;
        }
    }
}
