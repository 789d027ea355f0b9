/*
 * Loads received comments page by page from CommentApi and reports each request's stages to the
 * list view. refresh resets the inherited paging state and loadMore advances it, and then both go
 * through fetchList, which keeps one request at a time. Its callback maps the start to showEmpty,
 * an empty page to showLoading, other pages to showData, failures to showError and the end of the
 * request to hideLoading.
 */
package com.fenrenix.thestudio.mycomment;

import retrofit2.Response;

import com.fenrenix.thestudio.core.api.CommentApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.MyCommentListEntity;

public class MyCommentPresenterImpl extends MyCommentContract.MyCommentPresenter {
    private MyCommentContract.MyCommentView view;
    private ApiCall<MyCommentListEntity> call;
    private CommentApi apiService;

    private MyCommentPresenterImpl(MyCommentContract.MyCommentView commentView) {
        this.view = commentView;
        // Attaching here means create(view) alone connects both sides.
        this.view.attach(this);
    }

    public static MyCommentPresenterImpl create(MyCommentContract.MyCommentView commentView) {
        return new MyCommentPresenterImpl(commentView);
    }

    @Override
    public void refresh() {
        // Order matters: reset first, then fetch, so the request reads the reset paging values.
        reset();
        fetchList();
    }

    @Override
    public void loadMore() {
        nextPage();
        fetchList();
    }

    private void fetchList() {
        // The API is created on first use and reused afterwards.
        if (apiService == null)
            apiService = createApi(CommentApi.class);
        // Only the latest call is kept, so any earlier one is cancelled before it is replaced.
        if (call != null)
            call.cancel();
        call = apiService.getReceivedComments(pageIndex, pageSize, lastLoadTime);
        call.enqueue(new ApiCallback<MyCommentListEntity>() {
            @Override
            public void onSuccess(Response<MyCommentListEntity> response, MyCommentListEntity data) {
                // data.getList() must be non-null. Its size decides between the empty-page path
                // and showData, and isFull on that size is passed as hasMore.
                if (isEmptyPage(data.getList().size())) {
                    view.showLoading();
                } else {
                    view.showData(data.getList(), isFull(data.getList().size()));
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showEmpty();
            }

            @Override
            public void onError(int type, int code, String message) {
                super.onError(type, code, message);
                // isLoading() is passed as the view's isLoadMore flag.
                view.showError(type, code, message, isLoading());
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.hideLoading();
            }
        });

    }


    @Override
    public void release() {
        super.release();
        // Cancels the outstanding request after the inherited release has run.
        if (call != null)
            call.cancel();
    }
}
