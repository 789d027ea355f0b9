/*
 * Loads a star's itinerary for a RouteView. create builds the presenter, which attaches itself to
 * the view. loadData creates the StarApi lazily, requests the first page, and forwards the
 * request's start, success, error and finish events to showEmpty, showData, showError and
 * hideLoading. release cancels the latest request.
 */
package com.fenrenix.thestudio.route;

import com.fenrenix.thestudio.core.api.StarApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.RouteAllEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

import retrofit2.Response;

 public class RoutePresenter extends RouteContract.Presenter {

    private StarApi api;

    private ApiCall<RouteAllEntity> request;


    /**
     * Neither value changes in this class, so every load asks for page 1 with 20 items.
     */
    private int pageNum   = 1;
    private int pageSize  = 20;

    private RouteContract.RouteView view;


    public static RoutePresenter create(RouteContract.RouteView view) {
        RoutePresenter presenter = new RoutePresenter(view);
        return presenter;
    }


    private RoutePresenter(RouteContract.RouteView view) {
        this.view = view;
        this.view.attach(this);
    }


    @Override
    public void loadData(long starId) {
        if (api == null) {
            api = createApi(StarApi.class);
        }

        // Each call replaces request, so release cancels only the most recent one.
        request = api.getStarTrace(starId, pageNum, pageSize, "");

        request.enqueue(new ApiCallback<RouteAllEntity>() {
            @Override
            public void onSuccess(Response<RouteAllEntity> response, RouteAllEntity data) {
                view.showData(data);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The view treats this as the loading state.
                view.showEmpty();
            }

            @Override
            public void onError(int errorType, int code, String message) {
                super.onError(errorType, code, message);
                view.showError(errorType, code, message);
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

        if (ValidationUtils.isNotNull(request)) {
            request.cancel();
        }
    }

}
