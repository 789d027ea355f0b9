/*
 * Fetches TV home pages for TVFragment and reports back through the TvView callbacks. load,
 * refresh and loadMore each call the base class first and then share one requestList path. That
 * path sends pageIndex, pageSize and the server's last load time, and ends each request with
 * stopRefresh. requestFocus separately reads a cached first page so the list can fill before the
 * live load returns.
 */
package com.fenrenix.thestudio.tv;

import retrofit2.Response;

import com.fenrenix.thestudio.core.api.LiveApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.TvHomeEntity;
import com.fenrenix.thestudio.datastatistics.UmengStatistical;
import com.fenrenix.thestudio.util.ValidationUtils;

public class TvPresenterImpl extends TvContract.TvPresenter {

    private TvContract.TvView view;
    private LiveApi apiService;
    private ApiCall<TvHomeEntity> request;
    private ApiCall<TvHomeEntity> networkRequest;

    private TvPresenterImpl(TvContract.TvView view) {
        this.view = view;
        // The view gets its presenter during construction, so create() alone wires both sides.
        view.setPresenter(this);
    }

    public static TvPresenterImpl create(TvContract.TvView view) {
        return new TvPresenterImpl(view);
    }

    @Override
    public void load() {
        super.load();
        view.showLoading();
        requestList();
    }

    @Override
    public void refresh() {
        super.refresh();
        requestList();
    }

    @Override
    public void loadMore() {
        super.loadMore();
        requestList();
    }

    @Override
    void requestList() {
        // The API object is created on the first request and reused after that.
        if (ValidationUtils.isNull(apiService)) {
            apiService = createApi(LiveApi.class);
        }
        // Only the latest call is kept in request, so cancelRequests can cancel just that one.
        request = apiService.getTvHome(pageIndex, pageSize, lastLoadTime);
        request.enqueue(new ApiCallback<TvHomeEntity>() {
            @Override
            public void onSuccess(Response<TvHomeEntity> response, TvHomeEntity result) {
                // lsc from each response goes back as lastLoadTime on the next page request.
                lastLoadTime = result.getLsc();
                // An empty page only hides the loader; the list and footer are left as they are.
                if (isEmptyPage(result.getTvList().size())) {
                    // 空页面
                    view.hideLoading();
                } else {
                    view.showData(result, result.isHasMore());

                    UmengStatistical.logEvent("tv_page_exposure", UmengStatistical.builder().setPage(pageIndex));
                }
            }

            @Override
            public void onError(int errorType, int code, String message) {
                super.onError(errorType, code, message);
                // The loading flag tells the view whether this was a load-more, which picks footer
                // error over full-screen error.
                view.showError(errorType, code, message, loading);
                // A failed next page keeps its number, so the footer's retry asks for it again.
                if (isLoading()) {
                    pageIndex--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the pull-down header once the request finishes, whether it succeeded or
                // failed.
                view.stopRefresh();
            }
        });

    }

    @Override
    void requestFocus() {
        if (ValidationUtils.isNull(apiService)) {
            apiService = createApi(LiveApi.class);
        }
        // Page 1 with a zero load time asks the cached endpoint for a first page; there is no
        // error handling, so a failure leaves the screen to the load() request.
        networkRequest = apiService.getTvHomeCached(1, pageSize, 0L);
        networkRequest.enqueue(new ApiCallback<TvHomeEntity>() {
            @Override
            public void onSuccess(Response<TvHomeEntity> response, TvHomeEntity result) {
                if (!isEmptyPage(result.getTvList().size())) {
                    view.showFocusData(result);
                }
            }
        });

    }

    @Override
    public void cancelRequests() {
        // Either call is still null if its request was never started.
        if (ValidationUtils.isNotNull(request)) {
            request.cancel();
        }
        if (ValidationUtils.isNotNull(networkRequest)) {
            networkRequest.cancel();
        }
    }

}
