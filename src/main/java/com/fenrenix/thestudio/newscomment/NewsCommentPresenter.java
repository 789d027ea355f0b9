/*
 * Loads, sends, likes and reports news comments for a view, and keeps a local list of the comments
 * loaded or sent so far. Each action creates the CommentApi lazily, enqueues one asynchronous call
 * and reports the outcome through view callbacks. Paging uses the inherited pageIndex, pageSize
 * and lastLoadTime. loadFirstPage and loadNextPage adjust them first, then requestComments reads
 * them, and each successful page replaces lastLoadTime with the server cursor.
 */
package com.fenrenix.thestudio.newscomment;

import retrofit2.Response;

import android.content.Context;

import com.fenrenix.thestudio.core.api.CommentApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.NewsCommentEntity;
import com.fenrenix.thestudio.core.model.entity.NewsCommentListEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

class NewsCommentPresenter extends NewsCommentContract.NewsCommentPresenter {

  /**
   * Set once in the constructor, and every callback below reports to it.
   */
  private NewsCommentContract.NewsCommentView view;

  private CommentApi apiService;
  private ApiCall<NewsCommentListEntity> commentListCall;
  private ApiCall<NewsCommentEntity> sendCommentCall;
  private ApiCall<String> deleteCommentCall;
  private ApiCall<String> reportCommentCall;

  /**
   * Cache of comments: a page-1 response clears it, later pages append to it and a sent comment is
   * inserted at the front.
   */
  private List<NewsCommentEntity> comments = new ArrayList<>();

  /**
   * Private so that instances come only from create(). Attaching here gives the view its presenter
   * before any request can run.
   */
  private NewsCommentPresenter(NewsCommentContract.NewsCommentView view) {
    this.view = view;
    this.view.attach(this);
  }

  public static NewsCommentPresenter create(NewsCommentContract.NewsCommentView view) {
    return new NewsCommentPresenter(view);
  }

  @Override
  public void laudComment(long cid, final int index) {
    if (apiService == null)
      apiService = createApi(CommentApi.class);
    deleteCommentCall = apiService.likeComment(cid);
    deleteCommentCall.enqueue(new ApiCallback<String>() {
      @Override
      public void onSuccess(Response<String> response, String result) {
        view.onLaudSuccess(index);
      }

      @Override
      public void onError(int type, int code, String msg) {
        // Only the error path calls resetLaudLock; success instead passes the comment's index to
        // onLaudSuccess.
        super.onError(type, code, msg);
        view.resetLaudLock();
      }
    });
  }

  @Override
  public void loadFirstPage(long id, int type) {
    // reset() runs before the request so that the paging values it sets are the ones the request
    // sends.
    reset();
    requestComments(id, type);
  }

  @Override
  public void loadNextPage(long id, int type) {
    // The paging step has to come first because requestComments reads pageIndex when it builds the
    // call.
    nextPage();
    requestComments(id, type);
  }

  private void requestComments(long id, int type) {
    if (apiService == null) {
      apiService = createApi(CommentApi.class);
    }
    // The arguments are read when the call is built, so later changes to pageIndex or lastLoadTime
    // affect only the next request.
    commentListCall = apiService.getComments(type, id, pageIndex, pageSize, lastLoadTime);
    commentListCall.enqueue(new ApiCallback<NewsCommentListEntity>() {
      @Override
      public void onSuccess(Response<NewsCommentListEntity> response, NewsCommentListEntity result) {
        // A first-page response replaces the cache instead of appending to it. For example, a
        // refresh after two loaded pages of 20 leaves only the new page's items.
        if (pageIndex == 1)
          comments.clear();
        // An empty page shows the empty state and adds nothing to the cache. Otherwise the page is
        // appended, and isFull's verdict on its size is passed to the view.
        if (isEmptyPage(result.getList().size())) {
          view.showEmpty();
        } else {
          comments.addAll(result.getList());
          view.showData(result.getList(), isFull(result.getList().size()));
        }
        // The server returns the cursor for the next page request
        lastLoadTime = result.getLsc();
      }

      @Override
      public void onStart() {
        super.onStart();
        view.showLoading();
      }

      @Override
      public void onError(int type, int code, String msg) {
        super.onError(type, code, msg);
        view.showError(type, code, msg, isLoading());
      }

      @Override
      public void onFinish() {
        super.onFinish();
        view.hideLoading();
      }
    });
  }

  @Override
  public void sendCommentRequest(Context context, String content, int attitude, long commentId, long id, int type) {
    if (apiService == null) {
      apiService = createApi(CommentApi.class);
    }
    sendCommentCall = apiService.addComment(content, attitude, commentId, id, type);
    sendCommentCall.enqueue(new ApiCallback<NewsCommentEntity>() {
      @Override
      public void onSuccess(Response<NewsCommentEntity> response, NewsCommentEntity result) {
        // A null result is ignored. Otherwise the new comment goes to index 0 so it leads the
        // list, and the whole cached list, not just the new item, is handed to the view.
        if (ValidationUtils.isNotNull(result)) {
          comments.add(0, result);
          view.onCommentSent(comments);
        }
      }

      @Override
      public void onError(int type, int code, String msg) {
        super.onError(type, code, msg);
        // Only a failure resets the send lock from here.
        view.resetSendLock();
      }
    });
  }

  @Override
  public void reportComment(Context context, long cid, int reason) {
    if (apiService == null)
      apiService = createApi(CommentApi.class);
    reportCommentCall = apiService.reportComment(cid, reason);
    reportCommentCall.enqueue(new ApiCallback<String>() {
      @Override
      public void onSuccess(Response<String> response, String result) {
        view.onReportSuccess();
      }

      @Override
      public void onError(int type, int code, String msg) {
        super.onError(type, code, msg);
      }
    });
  }
}
