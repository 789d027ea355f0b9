/*
 * Connects LiveActivity's view fields to the views in its layout and later clears them. The
 * constructor looks up each view by its id through Finder and stores it in the matching field of
 * the target. unbind sets every one of those fields and the target back to null. unbind may be
 * called once; a second call throws.
 */
package com.fenrenix.thestudio.live;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.pagertap.PagerSlidingTabStrip;
import com.norbenex.videoplayer.VideoPlayerView;

/**
 * T lets the same unbinder serve LiveActivity or any subclass of it.
 */
public class LiveActivityUnbinder<T extends LiveActivity> implements Unbinder {
  /**
   * It becomes null after unbind, which is how a second unbind call is detected.
   */
  protected T target;

  public LiveActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The findRequiredViewAsType calls fail when a view is absent or of another type, and the
    // quoted text names the field in that error.
    target.mVideo = finder.findRequiredViewAsType(source, R.id.video, "field 'mVideo'", VideoPlayerView.class);
    target.mLiveImg = finder.findRequiredViewAsType(source, R.id.live_img, "field 'mLiveImg'", NetImageView.class);
    target.mReservationNumber = finder.findRequiredViewAsType(source, R.id.reservation_number, "field 'mReservationNumber'", TextView.class);
    target.mReservationLayout = finder.findRequiredViewAsType(source, R.id.reservation_layout, "field 'mReservationLayout'", RelativeLayout.class);
    target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.top_layout, "field 'mLoadingLayout'", LoadingDataBaseLayout.class);
    target.mTab = finder.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", PagerSlidingTabStrip.class);
    target.mTvPager = finder.findRequiredViewAsType(source, R.id.tv_pager, "field 'mTvPager'", ViewPager.class);
    target.mBack = finder.findRequiredViewAsType(source, R.id.live_back, "field 'mBack'", ImageView.class);
    target.mShare = finder.findRequiredViewAsType(source, R.id.share, "field 'mShare'", ImageView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.live_title, "field 'mTitle'", TextView.class);
    target.mSubscribe = finder.findRequiredViewAsType(source, R.id.subscribe, "field 'mSubscribe'", TextView.class);
    target.mTitleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", RelativeLayout.class);
    target.mLiveFinish = finder.findRequiredViewAsType(source, R.id.live_finish, "field 'mLiveFinish'", TextView.class);
    target.mLiveWebview = finder.findRequiredViewAsType(source, R.id.live_webview, "field 'mLiveWebview'", WebView.class);
    target.mStartTime = finder.findRequiredViewAsType(source, R.id.start_time, "field 'mStartTime'", TextView.class);
    target.mLoadingImg = finder.findRequiredViewAsType(source, R.id.web_loading_img, "field 'mLoadingImg'", ImageView.class);
    target.mLoading = finder.findRequiredViewAsType(source, R.id.web_loading, "field 'mLoading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The field is copied into a local, so the checks and the clearing all act on the same target.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideo = null;
    target.mLiveImg = null;
    target.mReservationNumber = null;
    target.mReservationLayout = null;
    target.mLoadingLayout = null;
    target.mTab = null;
    target.mTvPager = null;
    target.mBack = null;
    target.mShare = null;
    target.mTitle = null;
    target.mSubscribe = null;
    target.mTitleBar = null;
    target.mLiveFinish = null;
    target.mLiveWebview = null;
    target.mStartTime = null;
    target.mLoadingImg = null;
    target.mLoading = null;

    // Clearing the target last marks the bindings as released.
    this.target = null;
  }
}
