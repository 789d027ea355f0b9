/*
 * Declares what the news detail presenter can ask of its view and what the view can ask of the
 * presenter. The view side extends ItemListView with HtmlEntity as its item type, so detail data
 * arrives through that interface's showData, showEmpty and showError. The rest are callbacks for
 * counters, comments, votes, images and ads.
 */
package com.fenrenix.thestudio.newsdetails;

import android.os.Message;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.ItemListView;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.core.model.entity.BarrageItemEntity;
import com.fenrenix.thestudio.core.model.entity.ExtResultListEntity;
import com.fenrenix.thestudio.core.model.html.HtmlEntity;
import com.fenrenix.thestudio.core.model.html.HtmlNewsAdEntity;

/**
 * Pairs the news detail view with its presenter. The view is typed on the presenter, and the
 * presenter calls back only through NewsDetailsView.
 */
public abstract interface NewsDetailsContract
  extends Marker
{
  public abstract interface NewsDetailsView
    extends ItemListView<HtmlEntity, NewsDetailsContract.Presenter>
  {
    public abstract void showCounter(ExtResultListEntity counter);
    
    /**
     * The presenter calls this after a comment is posted, with the counts it updated locally and
     * the attitude that was sent.
     */
    public abstract void showCounts(int up, int down, int attitude);
    
    public abstract void showInteractResult(long interactId, String resultInfo);
    
    public abstract void showLoadError();
    
    public abstract void showCommentError();
    
    /**
     * The url argument is either an image address or a literal "1" or "2" put in place of one. The
     * presenter sends "2" when the id or url fails checks and "1" when the image is not cached and
     * the network check refuses loading.
     */
    public abstract void showImage(String id, String url);
    
    public abstract void showBarrage(BarrageItemEntity barrage, int total, int up, int down);
    
    /**
     * The presenter passes the ad entity as a JSON string in the first argument and "top" or
     * "bottom" in the second.
     */
    public abstract void showAdUrl(String url, String id);
  }
  
  public static abstract class Presenter
    extends BasePresenter
  {
    public abstract void sendInteract(int questionid, long interactid, String val);
    
    public abstract void sendComment(long id, int attitude, String content);
    
    public abstract void loadDetail(long id);
    
    /**
     * Expects msg.obj to be a String of the form "id,url".
     */
    public abstract void parseImageMessage(Message msg);
    
    public abstract void loadAd(HtmlNewsAdEntity ad);
    
    public abstract void countView(long id);
    
    public abstract void loadCounter(long newsId);
  }
}
