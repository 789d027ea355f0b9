/*
 * Loads a star's followers one page at a time through FollowApi and reports each result to the
 * view. It also follows or unfollows a single user and then updates that row. Paging state
 * (pageIndex, pageSize, lastLoadTime) comes from PagingHelper: refresh resets it before fetching,
 * loadMore advances it, and each response stores a new lastLoadTime for the next request. The
 * three requests in flight are kept in fields so release() can cancel them.
 */
package com.fenrenix.thestudio.starfans;

import retrofit2.Response;

import android.content.Context;

import com.fenrenix.thestudio.core.api.FollowApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.UserListEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

/**
 * FileName: StarFansPresenterImpl.java
 */
public class StarFansPresenterImpl extends StarFansContract.StarFansPresenter {
    /**
     * Sets the upper bound on listed fans; loadMore stops fetching at this count, and the fragment
     * shows its end footer.
     */
    public static final int MAX_FANS_COUNT = 100;

    private FollowApi mApi;
    private ApiCall<UserListEntity> mFansCall;
    private ApiCall<String> mFollowCall;
    private ApiCall<String> mUnfollowCall;

    private StarFansContract.StarFansView mView;

    /**
     * The constructor is private, so instances come from create(); registering with the view here
     * is what gives the fragment its presenter.
     */
    private StarFansPresenterImpl(StarFansContract.StarFansView view) {
        mView = view;
        mView.setPresenter(this);
    }

    public static StarFansPresenterImpl create(StarFansContract.StarFansView view) {
        return new StarFansPresenterImpl(view);
    }

    @Override
    public void refresh(long starId) {
        reset();

        fetchFans(starId);
    }

    @Override
    public void loadMore(long starId) {
        // For example, with pageIndex 4 and pageSize 20, 80 < 100, so a next page is fetched. At
        // pageIndex 5 the product reaches 100 and no request is made.
        if (pageIndex * pageSize < MAX_FANS_COUNT) {
            nextPage();

            fetchFans(starId);
        } else {
            // 瀑布流加载没有更多页面时需要手动刷新一下尾部界面
            mView.showData(null, false);
        }
    }

    @Override
    public void follow(Context context, long id, final int index) {
        // The API object is created on first use by any of the three requests and then shared.
        if (mApi == null) {
            mApi = createApi(FollowApi.class);
        }

        // The row index is captured for the callback. Errors go only to the base handler, so the
        // button keeps its old state.
        mFollowCall = mApi.followUser(id);
        mFollowCall.enqueue(new ApiCallback<String>() {
            @Override
            public void onSuccess(Response<String> apiResponse, String data) {
                mView.updateAttitude(index, true);
            }

            @Override
            public void onError(int type, int errorCode, String message) {
                super.onError(type, errorCode, message);
            }
        });
    }

    @Override
    public void unfollow(Context context, long id, final int index) {
        if (mApi == null) {
            mApi = createApi(FollowApi.class);
        }

        mUnfollowCall = mApi.unfollowUser(id);
        mUnfollowCall.enqueue(new ApiCallback<String>() {
            @Override
            public void onSuccess(Response<String> apiResponse, String data) {
                mView.updateAttitude(index, false);
            }

            @Override
            public void onError(int type, int errorCode, String message) {
                super.onError(type, errorCode, message);
            }
        });
    }

    private void fetchFans(long starId) {
        if (mApi == null) {
            mApi = createApi(FollowApi.class);
        }

        // lastLoadTime is sent with each page request and replaced from the response's ext block
        // when one is present.
        mFansCall = mApi.getFollowersOf(starId, pageIndex, pageSize, lastLoadTime);
        mFansCall.enqueue(new ApiCallback<UserListEntity>() {
            @Override
            public void onSuccess(Response<UserListEntity> apiResponse, UserListEntity data) {
                if (isEmptyPage(data.getItems().size())) {
                    // An empty page reaches the view as showLoading, which the fragment turns into
                    // its empty state.
                    mView.showLoading();
                } else {
                    // 瀑布流加载时pageIndex不一致，需要进行隐藏
                    if (pageIndex == data.getPage()) {
                        // hasMore comes from isFull applied to this page's item count.
                        mView.showData(data.getItems(), isFull(data.getItems().size()));
                    } else {
                        mView.showData(null, false);
                    }
                }

                if (ValidationUtils.isNotNull(data.getExt())) {
                    lastLoadTime = data.getExt().getLsc();
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();

                mView.showEmpty();
            }

            @Override
            public void onError(int type, int errorCode, String message) {
                super.onError(type, errorCode, message);
                mView.showError(type, errorCode, message, isLoading());
                // A failed next page keeps its number, so the footer's retry asks for it again.
                if (isLoading()) {
                    pageIndex--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Ends the pull-down indicator once the request finishes.
                mView.hideLoading();
            }
        });
    }

    @Override
    public void release() {
        // Base cleanup runs first, then each request that was ever started is cancelled; a field
        // that is still null means that request never ran.
        super.release();

        if (ValidationUtils.isNotNull(mFansCall)) {
            mFansCall.cancel();
        }
        if (ValidationUtils.isNotNull(mFollowCall)) {
            mFollowCall.cancel();
        }
        if (ValidationUtils.isNotNull(mUnfollowCall)) {
            mUnfollowCall.cancel();
        }
    }
}
