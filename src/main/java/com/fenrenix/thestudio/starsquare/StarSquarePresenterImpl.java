/*
 * Sends the star square's network requests through StarApi and FollowApi and routes each result to
 * the attached view. The constructor attaches itself to the view, so the view only needs to call
 * create(). Each request stores its ApiCall in a field, which lets release() cancel the latest one
 * of each kind. loadStarList also keeps a page cursor that moves forward on each successful change
 * request and wraps back to 1 after the last page.
 */
package com.fenrenix.thestudio.starsquare;

import retrofit2.Response;

import com.fenrenix.thestudio.core.api.FollowApi;
import com.fenrenix.thestudio.core.api.StarApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.StarHomeEntity;
import com.fenrenix.thestudio.core.model.entity.StarListEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

public class StarSquarePresenterImpl extends StarSquareContract.StarSquarePresenter {

    private StarSquareContract.StarSquareView view;
    /**
     * The cursor starts at 2, so the first change request asks for page 2.
     */
    private int page = 2;
    /**
     * Each change request asks for 8 stars.
     */
    private int pageSize = 8;
    /**
     * This is created lazily by whichever request runs first, then shared by the home, banner and
     * star list requests.
     */
    private StarApi service;
    private ApiCall<StarHomeEntity> homeCall;

    private StarSquarePresenterImpl(StarSquareContract.StarSquareView view) {
        this.view = view;
        // Attaching here is what sets the fragment's presenter field during its onCreate.
        this.view.attach(this);
    }

    public static StarSquarePresenterImpl create(StarSquareContract.StarSquareView view) {
        return new StarSquarePresenterImpl(view);
    }

    @Override
    void loadHome() {
        if (ValidationUtils.isNull(service)) {
            service = createApi(StarApi.class);
        }

        // Each call overwrites homeCall, so release() can only cancel the most recent home
        // request.
        homeCall = service.getStarHome();
        homeCall.enqueue(new ApiCallback<StarHomeEntity>() {
            @Override
            public void onSuccess(Response<StarHomeEntity> call, StarHomeEntity result) {
                view.showData(result);
            }

            @Override
            public void onStart() {
                // onStart drives showEmpty, which may show the loading overlay; onFinish then
                // resets the overlay flag through hideLoading.
                view.showEmpty();
            }

            @Override
            public void onError(int ERROR_TYPE, int errorCode, String errorMsg) {
                view.showError(ERROR_TYPE, errorCode, errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                view.hideLoading();
            }
        });
    }

    private ApiCall<StarHomeEntity> focusCall;

    @Override
    void loadBanner() {
        if (ValidationUtils.isNull(service)) {
            service = createApi(StarApi.class);
        }

        // This cached variant only handles success; errors are neither shown nor retried, and the
        // result goes to onHomeLoaded.
        focusCall = service.getStarHomeCached();
        focusCall.enqueue(new ApiCallback<StarHomeEntity>() {
            @Override
            public void onSuccess(Response<StarHomeEntity> call, StarHomeEntity result) {
                view.onHomeLoaded(result);
            }
        });

    }

    private ApiCall<String> followCall;
    private FollowApi starApi;

    @Override
    void follow(final int position, long mId) {
        // The follow API client is created lazily and kept separately from the shared StarApi
        // service.
        if (starApi == null) {
            starApi = createApi(FollowApi.class);
        }

        followCall = starApi.followStar(mId);

        followCall.enqueue(new ApiCallback<String>() {
            @Override
            public void onSuccess(Response<String> call, String result) {
                // The position captured at tap time is handed back, so the view updates the same
                // grid cell.
                view.onStarFollowed(position);
            }

            @Override
            public void onError(int ERROR_TYPE, int errorCode, String errorMsg) {
                super.onError(ERROR_TYPE, errorCode, errorMsg);
            }
        });
    }

    private ApiCall<StarListEntity> listCall;

    @Override
    void loadStarList() {
        if (service == null) {
            service = createApi(StarApi.class);
        }

        listCall = service.getStarChange(page, pageSize);

        listCall.enqueue(new ApiCallback<StarListEntity>() {
            @Override
            public void onSuccess(Response<StarListEntity> call, StarListEntity result) {
                // The new stars are shown before the cursor moves, so a failed request leaves the
                // page number unchanged and retries the same page.
                view.showRecommend(result.getItems());
                // Once the last page has been reached, the cursor wraps: with totalPage 3, a
                // result for page 3 sets page to 1, while a result for page 2 sets it to 3.
                if (result.getTotalPage() <= result.getPage()) {
                    page = 1;
                } else {
                    page++;
                }
            }

            @Override
            public void onError(int ERROR_TYPE, int errorCode, String errorMsg) {
                super.onError(ERROR_TYPE, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void release() {
        super.release();
        // This cancels the most recently started home, banner, follow and star list calls.
        if (ValidationUtils.isNotNull(homeCall)) {
            homeCall.cancel();
        }
        if (ValidationUtils.isNotNull(focusCall)) {
            focusCall.cancel();
        }
        if (ValidationUtils.isNotNull(followCall)) {
            followCall.cancel();
        }
        if (ValidationUtils.isNotNull(listCall)) {
            listCall.cancel();
        }
    }
}
