/*
 * Loads one page of a route's entries at a time and passes each result to the attached view.
 * refresh resets paging and loadMore advances it; both then share fetchRoutes. fetchRoutes builds
 * the request from the paging helper's pageIndex and pageSize and forwards its outcome to the view
 * through the request callbacks. The latest call is kept so that release can cancel it.
 */
package com.fenrenix.thestudio.routeitem;

import retrofit2.Response;

import com.fenrenix.thestudio.core.api.StarApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.RouteAllEntity;
import com.fenrenix.thestudio.core.model.entity.RouteEntity;
import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

public class RouteItemPresenterImpl extends RouteItemContract.RouteItemPresenter {

    private RouteItemContract.RouteItemView view;
    private StarApi routeApi;

    private ApiCall<RouteAllEntity> routeCall;

    private RouteItemPresenterImpl(RouteItemContract.RouteItemView view) {
        this.view = view;
        // The presenter registers itself with the view while it is being built, so the fragment
        // can ignore the instance that create returns.
        this.view.attach(this);
    }

    public static RouteItemPresenterImpl create(RouteItemContract.RouteItemView view) {
        return new RouteItemPresenterImpl(view);
    }

    @Override
    public void refresh(long id, String routeMonth) {
        reset();
        fetchRoutes(id, routeMonth);
    }

    @Override
    public void loadMore(long id, String routeMonth) {
        nextPage();
        fetchRoutes(id, routeMonth);
    }


    private void fetchRoutes(long id, String routeMonth) {
        if (routeApi == null) {
            // The API object is created on the first fetch and reused for later pages.
            routeApi = createApi(StarApi.class);
        }
        
        // Each fetch replaces routeCall, so release cancels only the most recent request.
        routeCall = routeApi.getStarTrace(id, pageIndex, pageSize, routeMonth);
        routeCall.enqueue(new ApiCallback<RouteAllEntity>() {
            @Override
            public void onSuccess(Response<RouteAllEntity> response, RouteAllEntity result) {
                List<RouteEntity> list = new ArrayList<>();
                // A missing traces object or item list becomes an empty list, which then counts as
                // an empty page.
                if (ValidationUtils.isNotNull(result.getTraces())) {
                    list.addAll(NullSafe.nullToEmptyList(result.getTraces().getItems()));
                }
                if (isEmptyPage(list.size())) {
                    // An empty page goes to showLoading, which the fragment uses to show its empty
                    // state.
                    view.showLoading();
                } else {
                    // The result of isFull on the page size is what the view receives as hasMore.
                    view.showData(list, isFull(list.size()));
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showEmpty();
            }

            @Override
            public void onError(int errorType, int code, String message) {
                super.onError(errorType, code, message);
                // The paging helper's loading flag tells the view whether the failed request was a
                // load-more.
                view.showError(errorType, code, message, loading);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                view.hideLoading();
            }

        });

    }

    @Override
    public void release() {
        super.release();
        if (ValidationUtils.isNotNull(routeCall)) {
            routeCall.cancel();
        }
    }

}
