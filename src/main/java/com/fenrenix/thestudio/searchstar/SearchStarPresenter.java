/*
 * Drives the star search screen: it sends paged search requests and follow or unfollow requests,
 * then reports their results to the bound view. searchStars starts a search and loadMoreStars
 * moves to another page, and both then go through search, which sends the inherited pageIndex and
 * pageSize. Search and the follow calls each use a lazily created API instance. The latest call of
 * each kind is kept in a field so release can cancel pending work when the screen goes away.
 */
package com.fenrenix.thestudio.searchstar;

import android.content.Context;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.api.FollowApi;
import com.fenrenix.thestudio.core.api.StarApi;
import com.fenrenix.thestudio.core.model.entity.SearchStarEntity;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;

public class SearchStarPresenter extends SearchStarContract.SearchStarPresenter {

    /**
     * Created on the first search and reused for later pages.
     */
    private StarApi searchService;
    private SearchStarContract.SearchStarView view;
    /**
     * Shared by follow and unfollow, and created by whichever of them runs first.
     */
    private FollowApi starApi;
    /**
     * Each call field holds only the most recent request of its kind, and that request is the one
     * release cancels.
     */
    private com.fenrenix.thestudio.core.api.manager.call.ApiCall<SearchStarEntity> searchCall;
    private com.fenrenix.thestudio.core.api.manager.call.ApiCall<String> followCall;
    private com.fenrenix.thestudio.core.api.manager.call.ApiCall<String> unfollowCall;

    /**
     * The constructor is private so instances come from create. Registering with the view here
     * means the view has its presenter as soon as construction ends.
     */
    private SearchStarPresenter(SearchStarContract.SearchStarView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    public static SearchStarPresenter create(SearchStarContract.SearchStarView view) {
        return new SearchStarPresenter(view);
    }

    @Override
    public void searchStars(Context context, String info) {
        // reset is called before search, where loadMoreStars calls nextPage instead. Either way,
        // search then sends whatever pageIndex the base class holds.
        reset();
        search(context, info);
    }

    @Override
    public void loadMoreStars(Context context, String info) {
        nextPage();
        search(context, info);
    }

    @Override
    public void requestAttitude(Context context, final long id, final int index, int state) {
        // State 1 means the star is already followed, so the request undoes it; any other value
        // sends a follow. On success the view gets the new state, 1 or 0, for the row at index.
        if (state == 1) {
            unfollow(context, id, index);
        } else {
            follow(context, id, index);
        }
    }

    /**
     * 关注
     */
    private void follow(Context context, long id, final int index) {
        if (starApi == null) {
            starApi = createApi(FollowApi.class);
        }

        followCall = starApi.followStar(id);
        followCall.enqueue(new com.fenrenix.thestudio.core.api.manager.call.ApiCallback<String>() {
            @Override
            public void onSuccess(retrofit2.Response<String> res, String results) {
                view.updateAttitude(index, 1);
            }

            @Override
            public void onFailure(int apiType, int responseCode, String message) {
                super.onFailure(apiType, responseCode, message);
            }
        });
    }

    /**
     * 取消关注
     */
    private void unfollow(Context context, long id, final int index) {
        if (starApi == null) {
            starApi = createApi(FollowApi.class);
        }
        unfollowCall = starApi.unfollowStar(id);
        unfollowCall.enqueue(new com.fenrenix.thestudio.core.api.manager.call.ApiCallback<String>() {
            @Override
            public void onSuccess(retrofit2.Response<String> res, String results) {
                view.updateAttitude(index, 0);
            }

            @Override
            public void onFailure(int apiType, int responseCode, String message) {
                super.onFailure(apiType, responseCode, message);
            }
        });
    }


    /**
     * 搜索
     */
    private void search(Context context, String content) {
        if (ValidationUtils.isEmpty(content)) {
            ToastUtil.showToastRes(R.string.please_write_content);
        } else {
            if (searchService == null) {
                searchService = createApi(StarApi.class);
            }
            searchCall = searchService.search(content,
                    pageIndex, pageSize);
            searchCall.enqueue(new com.fenrenix.thestudio.core.api.manager.call.ApiCallback<SearchStarEntity>() {
                @Override
                public void onSuccess(retrofit2.Response<SearchStarEntity> res, SearchStarEntity entity) {
                    // An empty page goes to showLoading instead of showData. A non-empty list is
                    // passed to showData together with isFull of its size.
                    if (isEmptyPage(entity.getStar().size())) {
                        view.showLoading();
                    } else {
                        view.showData(entity.getStar(), isFull(entity.getStar().size()));
                    }
                }

                @Override
                public void onEmpty() {
                    // onEmpty is a separate callback from an empty star list, and it switches the
                    // view to its empty state.
                    super.onEmpty();
                    view.showEmpty();
                }

                @Override
                public void onFailure(int apiType, int responseCode, String message) {
                    super.onFailure(apiType, responseCode, message);
                    view.showError(apiType, responseCode, message, isLoading());
                    // A failed next page keeps its number, so the footer's retry asks for it again.
                    if (isLoading()) {
                        pageIndex--;
                    }
                }

                @Override
                public void onFinish() {
                    // Hiding the loading indicator here covers every outcome that reaches
                    // onFinish.
                    super.onFinish();
                    view.hideLoading();
                }

            });
        }
    }


    @Override
    public void release() {
        super.release();
        // Each call is null-checked because it is only assigned once its request has been sent, so
        // a call that was never made has nothing to cancel.
        if (ValidationUtils.isNotNull(searchCall)) {
            searchCall.cancel();
        }
        if (ValidationUtils.isNotNull(followCall)) {
            followCall.cancel();
        }
        if (ValidationUtils.isNotNull(unfollowCall)) {
            unfollowCall.cancel();
        }
    }
}
