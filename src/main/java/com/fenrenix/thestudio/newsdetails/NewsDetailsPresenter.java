/*
 * Drives the news detail screen by fetching the article, posting comments and votes, counting a
 * view, refreshing counters, resolving image URLs and passing ads on to the view as JSON. Each API
 * client is built the first time it is used. Each request is stored in a field so that release can
 * cancel it. The HtmlEntity cached by loadDetail is shared state: updateCounts and loadCounter
 * change its counter in place, and they change nothing until a load has succeeded. loadDetail also
 * records the start time that sendInteract reports with each vote.
 */
package com.fenrenix.thestudio.newsdetails;

import retrofit2.Response;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.fenrenix.thestudio.core.api.CommentApi;
import com.fenrenix.thestudio.core.api.NewsApi;
import com.fenrenix.thestudio.core.api.ViewCounterApi;
import com.fenrenix.thestudio.core.api.manager.ApiManager;
import com.fenrenix.thestudio.core.api.manager.HostSelectionFactory;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.BarrageItemEntity;
import com.fenrenix.thestudio.core.model.entity.ExtCommentCounterEntity;
import com.fenrenix.thestudio.core.model.entity.ExtResultListEntity;
import com.fenrenix.thestudio.core.model.entity.InteractResultEntity;
import com.fenrenix.thestudio.core.model.entity.NewsCommentEntity;
import com.fenrenix.thestudio.core.model.html.HtmlEntity;
import com.fenrenix.thestudio.core.model.html.HtmlNewsAdEntity;
import com.fenrenix.thestudio.core.model.html.NewsAdItemEntity;
import com.fenrenix.thestudio.html.render.ImageCache;
import com.fenrenix.thestudio.html.web.PrefetchCallback;
import com.fenrenix.thestudio.util.AppUtils;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.UrlUtils;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.utils.NetworkCheck;

public class NewsDetailsPresenter
  extends NewsDetailsContract.Presenter
{
  /**
   * Null until a detail load succeeds. After that, its counter is the running tally that later
   * comments and counter refreshes build on.
   */
  private HtmlEntity detail;
  /**
   * Set on each loadDetail call. sendInteract reports this value with the current time, so it
   * stays 0 if no detail has been loaded.
   */
  private long startTime;
  private NewsDetailsContract.NewsDetailsView view;
  private NewsApi newsApi;
  private ApiCall<HtmlEntity> detailCall;
  private Context context;
  private ImageCache imageLoader;
  /**
   * Shared by sendInteract and loadCounter; whichever method runs first creates it.
   */
  private NewsApi interactApi;
  private ApiCall<InteractResultEntity> interactCall;
  private ViewCounterApi countApi;
  private ApiCall<String> countCall;
  private CommentApi commentApi;
  private ApiCall<NewsCommentEntity> commentCall;
  private long newsId;
  private ApiCall<ExtResultListEntity> counterCall;
  
  /**
   * Attaches itself to the view at once, so the view holds this presenter before any call is made.
   * Instances come from newInstance.
   */
  private NewsDetailsPresenter(NewsDetailsContract.NewsDetailsView view, Context context)
  {
    this.view = view;
    view.attach(this);
    this.context = context;
    this.imageLoader = new ImageCache();
  }
  
  public static NewsDetailsPresenter newInstance(NewsDetailsContract.NewsDetailsView view, Activity context) {
    return new NewsDetailsPresenter(view, context);
  }
  
  @Override
  public void loadDetail(long id) {
    this.startTime = System.currentTimeMillis();
    this.newsId = id;
    // Unlike the other clients, this one is built directly from the NEWS_CDN client rather than
    // through createApi.
    if (this.newsApi == null) {
      this.newsApi = ApiManager.getInstance().getClient(HostSelectionFactory.ApiType.NEWS_CDN).create(NewsApi.class);
    }
    
    // A new call replaces the field without cancelling the previous one, so release cancels only
    // the latest detail request.
    this.detailCall = this.newsApi.getNewsDetail(Long.valueOf(id));
    this.detailCall.enqueue(new ApiCallback<HtmlEntity>()
    {
      @Override
      public void onSuccess(Response<HtmlEntity> response, HtmlEntity result) {
        // A null result counts as a load error and is not treated as empty content.
        if (ValidationUtils.isNotNull(result)) {
          detail = result;
          view.showData(result);
        }
        else {
          view.showLoadError();
        }
      }
      
      @Override
      public void onEmpty() {
        super.onEmpty();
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
  public void sendComment(long id, final int attitude, String content)
  {
    if (this.commentApi == null) {
      this.commentApi = createApi(CommentApi.class);
    }
    // attitude is final because the callback passes it on to updateCounts once the server replies.
    this.commentCall = this.commentApi.addComment(content, Integer.valueOf(attitude), Long.valueOf(0L), Long.valueOf(id), Integer.valueOf(NewsCommentEntity.TYPE_NEWS));
    this.commentCall.enqueue(new ApiCallback<NewsCommentEntity>()
    {
      @Override
      public void onSuccess(Response<NewsCommentEntity> response, NewsCommentEntity result) {
        // Counts are bumped from the locally cached counter, not read back from the server.
        updateCounts(result, attitude);
      }
      
      @Override
      public void onError(int errorType, int code, String message)
      {
        super.onError(errorType, code, message);
        view.showCommentError();
      }
    });
  }
  
  /**
   * Example: a cached counter with up 10, down 3 and total 20 plus a comment with attitude 1
   * becomes up 11, down 3 and total 21. Attitude 2 raises down instead, and any other value raises
   * only total. With no cached detail or counter, the view gets zeros for every count, and the
   * barrage is null when the comment is null.
   */
  private void updateCounts(NewsCommentEntity comment, int attitude) {
    int up = 0;
    int down = 0;
    int count = 0;
    BarrageItemEntity barrage = null;
    if (ValidationUtils.isNotNull(comment)) {
      barrage = new BarrageItemEntity(comment.getPublisherIcon(), comment.getContent(), attitude);
    }
    if ((ValidationUtils.isNotNull(this.detail)) && (ValidationUtils.isNotNull(this.detail.getCounter()))) {
      up = this.detail.getCounter().getUp() + (attitude == 1 ? 1 : 0);
      down = this.detail.getCounter().getDown() + (attitude == 2 ? 1 : 0);
      count = this.detail.getCounter().getTotal() + 1;
      this.detail.getCounter().setTotal(count);
      this.detail.getCounter().setUp(up);
      this.detail.getCounter().setDown(down);
    }
    this.view.showBarrage(barrage, count, up, down);
    this.view.showCounts(up, down, attitude);
  }
  
  @Override
  public void sendInteract(int type, final long interactId, String answer)
  {
    // The vote is sent with the span from the last loadDetail call until now.
    long endTime = System.currentTimeMillis();
    if (this.interactApi == null) {
      this.interactApi = createApi(NewsApi.class);
    }
    this.interactCall = this.interactApi.submitVote(Integer.valueOf(type), Long.valueOf(this.newsId), Long.valueOf(interactId), answer, Long.valueOf(this.startTime), Long.valueOf(endTime));
    this.interactCall.enqueue(new ApiCallback<InteractResultEntity>()
    {
      @Override
      public void onSuccess(Response<InteractResultEntity> response, InteractResultEntity result) {
        // A null result gives the view no feedback, and errors go only to the base callback.
        if (ValidationUtils.isNotNull(result)) {
          view.showInteractResult(interactId, result.getResultInfo());
        }
      }
      
      @Override
      public void onError(int errorType, int code, String message)
      {
        super.onError(errorType, code, message);
      }
    });
  }
  
  @Override
  public void parseImageMessage(Message msg) {
    // the message carries "id,url"
    String info = (String)msg.obj;
    if (ValidationUtils.isNotEmpty(info)) {
      int index = info.indexOf(",");
      String id = info.substring(0, index);
      String url = info.substring(index + 1, info.length());
      if ((ValidationUtils.isNotEmpty(id)) && (ValidationUtils.isNotEmpty(url)) && (UrlUtils.isValidUrl(url))) {
        loadImageUrl(id, url);
      } else {
        this.view.showImage(id, "2");
      }
    }
  }
  
  private void loadImageUrl(String id, String url) {
    int width = AppUtils.getDisplayMetrics(this.context).widthPixels;
    if (!url.contains("?imageView2"))
      url = url + "?imageView2/2/w/" + width + "/q/40";
    // A cached image is shown at once, without consulting the network check. Only uncached images
    // need NetworkCheck.canLoad to pass.
    if (this.imageLoader.isInDiskCache(url)) {
      this.view.showImage(id, url);
    } else if (NetworkCheck.canLoad(this.context)) {
      this.imageLoader.prefetch(id, url, new PrefetchCallback()
      {
        @Override
        public void onResult(String id, String url) {
          view.showImage(id, url);
        }
      });
    } else {
      this.view.showImage(id, "1");
    }
  }
  
  @Override
  public void loadAd(HtmlNewsAdEntity ad)
  {
    // Top and bottom ads are checked separately, so either one can be shown without the other.
    if (ValidationUtils.isNotNull(ad)) {
      if (ValidationUtils.isNotNull(ad.getTop())) {
        showAdEntity("top", ad.getTop());
      }
      if (ValidationUtils.isNotNull(ad.getBottom())) {
        showAdEntity("bottom", ad.getBottom());
      }
    }
  }
  
  private void showAdEntity(String type, NewsAdItemEntity entity) {
    // If toJson throws, the error is logged and the view is still called, with this empty default
    // as the ad.
    String info = "";
    try { info = new Gson().toJson(entity);
    } catch (Exception exception) {
      Logger.error(exception.getMessage());
      exception.printStackTrace();
    }
    this.view.showAdUrl(info, type);
  }
  
  @Override
  public void countView(long id) {
    if (this.countApi == null) {
      this.countApi = createApi(ViewCounterApi.class);
    }
    // The view count is sent and forgotten: the view is never told, and the outcome only reaches
    // the debug log.
    this.countCall = this.countApi.incrementViewCount(NewsCommentEntity.TYPE_NEWS, id);
    this.countCall.enqueue(new ApiCallback<String>()
    {
      @Override
      public void onSuccess(Response<String> response, String result) {
        Logger.debug("countView", "success==" + NullSafe.nullToEmpty(result));
      }
      
      @Override
      public void onError(int errorType, int code, String message) {
        super.onError(errorType, code, message);
        Logger.debug("countView", "success==" + NullSafe.nullToEmpty(message));
      }
    });
  }
  
  @Override
  public void loadCounter(long id) {
    if (this.interactApi == null) {
      this.interactApi = createApi(NewsApi.class);
    }
    // Reuses the NewsApi client shared with sendInteract.
    this.counterCall = this.interactApi.getNewsDetailExt(id);
    this.counterCall.enqueue(new ApiCallback<ExtResultListEntity>()
    {
      @Override
      public void onSuccess(Response<ExtResultListEntity> response, ExtResultListEntity result) {
        // Server numbers overwrite the cached counter, so later comments count up from them. The
        // view receives the result even when there is no cached detail to update.
        if ((ValidationUtils.isNotNull(result.getNums())) && (ValidationUtils.isNotNull(NewsDetailsPresenter.this.detail)) && (ValidationUtils.isNotNull(NewsDetailsPresenter.this.detail.getCounter()))) {
          ExtCommentCounterEntity nums = result.getNums();
          NewsDetailsPresenter.this.detail.getCounter().setTotal(nums.getTotal());
          NewsDetailsPresenter.this.detail.getCounter().setUp(nums.getUp());
          NewsDetailsPresenter.this.detail.getCounter().setDown(nums.getDown());
        }
        view.showCounter(result);
      }
    });
  }
  
  @Override
  public void release() {
    super.release();
    if (this.detailCall != null) this.detailCall.cancel();
    if (this.interactCall != null) this.interactCall.cancel();
    if (this.commentCall != null) this.commentCall.cancel();
    if (this.countCall != null) this.countCall.cancel();
    if (this.counterCall != null) this.counterCall.cancel();
  }
}
