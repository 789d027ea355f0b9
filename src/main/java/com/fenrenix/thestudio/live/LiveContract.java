/*
 * Defines the view and presenter pair for the live screen. LiveActivity implements LiveView and
 * receives a Presenter that loads data, handles subscriptions and schedules the start.
 */
package com.fenrenix.thestudio.live;

import android.content.Context;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ItemListView;
import com.fenrenix.thestudio.core.api.manager.jsonconverter.ApiResult;
import com.fenrenix.thestudio.core.model.entity.LiveVideoEntity;

public interface LiveContract extends Marker {
  interface LiveView extends ItemListView<LiveVideoEntity, Presenter> {
    void showLoading();

    void onSeek(float maxBufferTime);

    void onSubscribeResult(ApiResult result);

    void onUnsubscribeResult(ApiResult result);

    void onLiveEndChanged(boolean isEnd);
  }

  /**
   * The methods are package-private, so only presenters in this package can implement them and
   * only classes here can call them.
   */
  abstract class Presenter extends BasePresenter {
    abstract void loadLive(long liveId);

    abstract void scheduleLive(long liveId, long startDelay);

    abstract void loadLiveUrl(String liveUrl);

    abstract boolean isSubscribed(Context context, long liveId);

    abstract void subscribe(long liveId);

    abstract void unsubscribe(long liveId);
  }
}
