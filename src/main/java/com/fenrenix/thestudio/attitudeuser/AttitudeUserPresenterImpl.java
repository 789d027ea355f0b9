/*
 * Loads pages of users and sends follow and unfollow requests for the attitude-user view. The page
 * state (pageIndex, pageSize, lastLoadTime) comes from PagingHelper: refreshUsers resets it and
 * loadMoreUsers advances it before the shared requestUsers sends the request, and the callbacks
 * report back through the view. The FollowApi client is created on first use, and the latest call
 * of each kind is kept so release can cancel it.
 */
package com.fenrenix.thestudio.attitudeuser;

import retrofit2.Response;

import com.fenrenix.thestudio.core.api.FollowApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.UserListEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

public class AttitudeUserPresenterImpl extends AttitudeUserContract.AttitudeUserPresenter {

    private FollowApi apiService;
    private ApiCall<UserListEntity> userListCall;
    private ApiCall<String> followCall;
    private ApiCall<String> unfollowCall;

    private AttitudeUserContract.AttitudeUserView view;

    /**
     * Registering with the view here means that create alone links both sides.
     */
    private AttitudeUserPresenterImpl(AttitudeUserContract.AttitudeUserView view) {
        this.view = view;
        view.setPresenter(this);
    }

    public static AttitudeUserPresenterImpl create(AttitudeUserContract.AttitudeUserView view) {
        return new AttitudeUserPresenterImpl(view);
    }

    @Override
    public void refreshUsers(long userId) {
        reset();
        requestUsers(userId);
    }

    @Override
    public void loadMoreUsers(long userId) {
        nextPage();
        requestUsers(userId);
    }

    @Override
    public void follow(long userId, final int index) {
        if (apiService == null) apiService = createApi(FollowApi.class);
        followCall = apiService.followUser(userId);
        // On success the row at index is set to followed; onError only runs the base handling, so
        // the row keeps its old state.
        followCall.enqueue(new ApiCallback<String>() {
            @Override
            public void onSuccess(Response<String> response, String result) {
                view.updateAttitude(index, true);
            }

            @Override
            public void onError(int errorType, int code, String message) {
                super.onError(errorType, code, message);
            }
        });
    }

    @Override
    public void unfollow(long userId, final int index) {
        if (apiService == null) apiService = createApi(FollowApi.class);
        unfollowCall = apiService.unfollowUser(userId);
        unfollowCall.enqueue(new ApiCallback<String>() {
            @Override
            public void onSuccess(Response<String> response, String result) {
                view.updateAttitude(index, false);
            }

            @Override
            public void onError(int errorType, int code, String message) {
                super.onError(errorType, code, message);
            }
        });
    }

    /**
     * Both endpoints send the current pageIndex, pageSize and lastLoadTime, so reset or nextPage
     * must run first.
     */
    private void requestUsers(long userId) {
        if (apiService == null) apiService = createApi(FollowApi.class);
        // userId == 0 查询的关注者 ；userId != 0 粉丝
        if (userId == 0) {// userId == 0 获取关注作者列表
            userListCall = apiService.getFollowingUsers(pageIndex, pageSize, lastLoadTime);
        } else {
            userListCall = apiService.getUserFollowing(userId, pageIndex, pageSize, lastLoadTime);
        }
        userListCall.enqueue(new ApiCallback<UserListEntity>() {
            @Override
            public void onSuccess(Response<UserListEntity> response, UserListEntity result) {
                // An empty page goes to showLoading, which shows the empty view on an empty list
                // or closes the footer with no more pages.
                if (isEmptyPage(result.getItems().size())) {
                    view.showLoading();
                } else {
                    // Items are shown only when the returned page number matches the requested
                    // one; otherwise showData gets null with hasMore false. The result of isFull
                    // on the item count becomes hasMore for the footer.
                    if (pageIndex == result.getPage()) {
                        view.showData(result.getItems(), isFull(result.getItems().size()));
                    } else {
                        // TODO 处理数据 和page的关系
                        view.showData(null, false);
                    }
                }
                // The server's lsc value is stored after each successful response and sent as
                // lastLoadTime with the next request.
                lastLoadTime = result.getLsc();
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                view.showEmpty();
            }

            @Override
            public void onError(int errorType, int code, String message) {
                super.onError(errorType, code, message);
                // isLoading() tells the view whether this failure was for a next page, which
                // selects the footer error over the error view.
                view.showError(errorType, code, message, isLoading());
                // A failed next page keeps its number, so the footer's retry asks for it again.
                if (isLoading()) {
                    pageIndex--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the pull-down header however the request ended.
                view.hideLoading();
            }
        });
    }

    @Override
    public void release() {
        super.release();
        // Cancels whichever calls were started; fields that were never assigned stay null and are
        // skipped.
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
