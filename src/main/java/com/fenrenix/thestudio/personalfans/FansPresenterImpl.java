/*
 * Drives the fans list and the follow toggles over the follow API. refresh resets the paging state
 * and loadMore advances it, and both then call loadUsers. loadUsers picks an endpoint by user id,
 * maps the response to showEmpty, showData or showError, and keeps the response's lsc value for
 * the next request. follow and unfollow each send one request and, on success, report the new
 * state for the tapped position. The API client is created on first use and shared by all three
 * kinds of request, and release cancels the calls still held.
 */
package com.fenrenix.thestudio.personalfans;

import retrofit2.Response;

import android.content.Context;

import com.fenrenix.thestudio.core.api.FollowApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.UserListEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

public class FansPresenterImpl extends FansContract.FansPresenter {
    private FansContract.FansView   view;
    private FollowApi               userApi;

    private ApiCall<UserListEntity> userListCall;
    private ApiCall<String>         followCall;
    private ApiCall<String>         unfollowCall;

    /**
     * Private, so instances come only from create. The constructor attaches itself to the view, so
     * the view holds its presenter as soon as it returns.
     */
    private FansPresenterImpl(FansContract.FansView view) {
        this.view = view;
        this.view.attach(this);
    }

    public static FansPresenterImpl create(FansContract.FansView view) {
        return new FansPresenterImpl(view);
    }

    @Override
    public void refresh(long userId) {
        reset();
        loadUsers(userId);
    }

    @Override
    public void loadMore(long userId) {
        nextPage();
        loadUsers(userId);
    }

    @Override
    public void follow(Context context, long userId, final int position) {
        if (userApi == null) {
            userApi = createApi(FollowApi.class);
        }
        // Each call replaces the previous followCall, so release can cancel only the latest follow
        // request.
        followCall = userApi.followUser(userId);
        followCall.enqueue(new ApiCallback<String>() {
            @Override
            public void onSuccess(Response<String> response, String model) {
                // position was captured at tap time, and the view uses it to find the entity to
                // change.
                view.updateFollowState(position, true);
            }

            @Override
            public void onFailure(int errorCode, int statusCode, String errorMsg) {
                // A failure only reaches the base callback, so the row keeps its old state.
                super.onFailure(errorCode, statusCode, errorMsg);
            }
        });
    }

    @Override
    public void unfollow(Context context, long userId, final int position) {
        if (userApi == null) {
            userApi = createApi(FollowApi.class);
        }
        unfollowCall = userApi.unfollowUser(userId);
        unfollowCall.enqueue(new ApiCallback<String>() {
            @Override
            public void onSuccess(Response<String> response, String model) {
                // Same flow as follow, but it reports false so the button returns to the
                // not-following text.
                view.updateFollowState(position, false);
            }

            @Override
            public void onFailure(int errorCode, int statusCode, String errorMsg) {
                super.onFailure(errorCode, statusCode, errorMsg);
            }
        });
    }

    private void loadUsers(long userId) {
        if (userApi == null) {
            userApi = createApi(FollowApi.class);
        }

        // an id of 0 loads the signed-in user's own list
        if (userId == 0) {
            userListCall = userApi.getFollowedUsers(pageIndex, pageSize, lastLoadTime);
        } else {
            userListCall = userApi.getUserFollowed(userId, pageIndex, pageSize, lastLoadTime);
        }
        userListCall.enqueue(new ApiCallback<UserListEntity>() {
            @Override
            public void onSuccess(Response<UserListEntity> response, UserListEntity model) {
                // An empty page shows the empty state. A page whose number equals pageIndex is
                // shown, with hasMore taken from isFull. Any other page number sends null items
                // with no more pages; for example, asking for page 3 and getting page 2 calls
                // showData(null, false).
                if (isEmptyPage(model.getItems().size())) {
                    view.showEmpty();
                } else if (pageIndex == model.getPage()) {
                    view.showData(model.getItems(), isFull(model.getItems().size()));
                } else {
                    view.showData(null, false);
                }
                // Stored after every successful response, empty ones included, and passed as
                // lastLoadTime when the next request is built.
                lastLoadTime = model.getLsc();
            }

            @Override
            public void onStart() {
                super.onStart();
                // Runs before the request so the view can show its loading state.
                view.showLoading();
            }

            @Override
            public void onFailure(int errorCode, int statusCode, String errorMsg) {
                super.onFailure(errorCode, statusCode, errorMsg);
                // isLoading() is forwarded so the view can decide whether a failure belongs to the
                // load-more footer.
                view.showError(errorCode, statusCode, errorMsg, isLoading());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the pull-down header for every list request, whether it was a refresh or
                // a load more.
                view.hideLoading();
            }
        });
    }

    @Override
    public void release() {
        super.release();
        // Any of the three calls is null if that request never ran, hence the checks before each
        // cancel.
        if (userListCall != null) {
            userListCall.cancel();
        }
        if (ValidationUtils.isNotNull(followCall)) {
            followCall.cancel();
        }
        if (ValidationUtils.isNotNull(unfollowCall)) {
            unfollowCall.cancel();
        }
    }
}
