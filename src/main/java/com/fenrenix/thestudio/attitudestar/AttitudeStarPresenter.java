/*
 * Runs the followed-stars requests for an AttitudeStarView and reports the results back to it.
 * create builds the presenter and registers it with the view. refreshStarList resets paging and
 * loadMoreStarList advances it, and then both send the same list request. followStar and
 * unfollowStar send single calls, and on success each flips one row. The FollowApi service is
 * created on first use and reused by later calls. The latest call of each kind is kept so that
 * release can cancel it.
 */
package com.fenrenix.thestudio.attitudestar;

import retrofit2.Response;

import com.fenrenix.thestudio.core.api.FollowApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.FollowStarListEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

public class AttitudeStarPresenter extends AttitudeStarContract.AttitudeStarPresenterBase {

    private AttitudeStarContract.AttitudeStarView view;
    private FollowApi apiService;
    /**
     * Holds the latest call of each kind. A new request replaces the reference, so release cancels
     * only the most recent one.
     */
    private ApiCall<FollowStarListEntity> refreshCall;
    private ApiCall<String> followCall;
    private ApiCall<String> unfollowCall;

    private AttitudeStarPresenter(AttitudeStarContract.AttitudeStarView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    public static AttitudeStarPresenter create(AttitudeStarContract.AttitudeStarView view) {
        return new AttitudeStarPresenter(view);
    }

    @Override
    public void refreshStarList(long targetId) {
        reset();
        requestStarList(targetId);
    }

    @Override
    public void loadMoreStarList(long targetId) {
        nextPage();
        requestStarList(targetId);
    }

    @Override
    public void followStar(long targetId, final int position) {
        if (apiService == null)
            apiService = createApi(FollowApi.class);

        // targetId here is the star's id. A failure goes only to the base ApiCallback handling and
        // the view is not told, so the row keeps its old state.
        followCall = apiService.followStar(targetId);
        followCall.enqueue(new ApiCallback<String>() {
            @Override
            public void onSuccess(Response<String> response, String entity) {
                // position is the row index at tap time, and updateAttitude ignores an index with
                // no entity.
                view.updateAttitude(position, true);
            }

            @Override
            public void onFailure(int errorType, int code, String message) {
                super.onFailure(errorType, code, message);
            }
        });
    }

    @Override
    public void unfollowStar(long targetId, final int position) {
        if (apiService == null)
            apiService = createApi(FollowApi.class);

        unfollowCall = apiService.unfollowStar(targetId);
        unfollowCall.enqueue(new ApiCallback<String>() {
            @Override
            public void onSuccess(Response<String> response, String entity) {
                view.updateAttitude(position, false);
            }

            @Override
            public void onFailure(int errorType, int code, String message) {
                super.onFailure(errorType, code, message);
            }
        });
    }

    private void requestStarList(long targetId) {
        if (apiService == null)
            apiService = createApi(FollowApi.class);

        // targetId 0 lists the current user's followed stars
        if (targetId == 0)
            refreshCall = apiService.getFollowingStars(pageIndex, pageSize, lastLoadTime);
        else
            refreshCall = apiService.getUserFollowingStars(targetId, pageIndex, pageSize, lastLoadTime);

        refreshCall.enqueue(new ApiCallback<FollowStarListEntity>() {
            @Override
            public void onSuccess(Response<FollowStarListEntity> response, FollowStarListEntity entity) {
                // Checks in order. An empty page goes to showEmpty. A page whose number matches
                // the requested pageIndex is shown, with isFull passed as hasMore. A page with a
                // different number is passed as null with no more pages.
                if (isEmptyPage(entity.getItems().size())) {
                    view.showEmpty();
                } else if (pageIndex == entity.getPage()) {
                    view.showData(entity.getItems(), isFull(entity.getItems().size()));
                } else {
                    view.showData(null, false);
                }

                // lastLoadTime is sent with the next list request, and it stays unchanged when ext
                // is absent.
                if (ValidationUtils.isNotNull(entity.getExt()))
                    lastLoadTime = entity.getExt().getLsc();
            }

            @Override
            public void onStart() {
                super.onStart();
                // Loading feedback starts with the call, but the view shows it only over an empty
                // list.
                view.showLoading();
            }

            @Override
            public void onFailure(int errorType, int code, String message) {
                super.onFailure(errorType, code, message);
                // isLoading tells the view whether the failure was a next-page load, so the view
                // can route it to the footer.
                view.showError(errorType, code, message, isLoading());
                // A failed next page keeps its number, so the footer's retry asks for it again.
                if (isLoading()) {
                    pageIndex--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull-down refresh whichever way the request ended, as reported through
                // onFinish.
                view.hideLoading();
            }
        });
    }

    @Override
    public void release() {
        // The base release runs first, then each of the three kept calls is cancelled if one was
        // made.
        super.release();

        if (refreshCall != null) refreshCall.cancel();
        if (ValidationUtils.isNotNull(followCall)) followCall.cancel();
        if (ValidationUtils.isNotNull(unfollowCall)) unfollowCall.cancel();
    }
}
