/*
 * Binds the video screen's views to the activity's fields, for the native player, the web player,
 * the title bar, the list, the rating and comment bar and the keyboard panel. The constructor
 * fills each field from the source by id, and unbind nulls every one of them and drops the target.
 * The activity must not touch these fields before binding or after unbinding, because they are
 * null then.
 */
package com.fenrenix.thestudio.vod;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.NumTagView;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.norbenex.videoplayer.VideoPlayerView;

/**
 * The type parameter lets this binder fill a subclass of the activity, since it only writes fields
 * declared on the activity.
 */
public class VodActivityBinding<T extends VodActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is "required": ButterKnife fails here if the layout has no view with that id or
   * the view is not of the given class, so a layout change that drops an id breaks at bind time,
   * not later.
   */
  public VodActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mVideo = finder.findRequiredViewAsType(source, R.id.video, "field 'mVideo'", VideoPlayerView.class);
    target.mVodBack = finder.findRequiredViewAsType(source, R.id.vod_back, "field 'mVodBack'", ImageView.class);
    target.mVodTitle = finder.findRequiredViewAsType(source, R.id.vod_title, "field 'mVodTitle'", TextView.class);
    target.mTitleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", RelativeLayout.class);
    target.mList = finder.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mLoadingDataLayout = finder.findRequiredViewAsType(source, R.id.loading_data_layout, "field 'mLoadingDataLayout'", LoadingDataBaseLayout.class);
    target.mShare = finder.findRequiredViewAsType(source, R.id.share, "field 'mShare'", ImageView.class);
    // The web view and the native player are both bound, and the player helper shows one and hides
    // the other.
    target.mWebVideo = finder.findRequiredViewAsType(source, R.id.web_video, "field 'mWebVideo'", WebView.class);
    target.mVideoLayout = finder.findRequiredViewAsType(source, R.id.video_layout, "field 'mVideoLayout'", FrameLayout.class);
    target.mIvShare = finder.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    target.mVTread = finder.findRequiredViewAsType(source, R.id.v_tread, "field 'mVTread'", NumTagView.class);
    target.mVLaud = finder.findRequiredViewAsType(source, R.id.v_laud, "field 'mVLaud'", NumTagView.class);
    target.mVComment = finder.findRequiredViewAsType(source, R.id.v_comment, "field 'mVComment'", NumTagView.class);
    target.mTvComment = finder.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    target.mTvSend = finder.findRequiredViewAsType(source, R.id.tv_send, "field 'mTvSend'", TextView.class);
    target.mIvLaud = finder.findRequiredViewAsType(source, R.id.iv_laud, "field 'mIvLaud'", ImageView.class);
    target.mIvTread = finder.findRequiredViewAsType(source, R.id.iv_tread, "field 'mIvTread'", ImageView.class);
    target.mEtComment = finder.findRequiredViewAsType(source, R.id.et_comment, "field 'mEtComment'", EditText.class);
    target.mInfoLayout = finder.findRequiredViewAsType(source, R.id.layout_info, "field 'mInfoLayout'", RelativeLayout.class);
    target.mKeyboardLayout = finder.findRequiredViewAsType(source, R.id.layout_keyboard, "field 'mKeyboardLayout'", RelativeLayout.class);
    // The keyboard-switch panel comes from an outside library, so the layout must use that exact
    // widget class for this cast to succeed.
    target.mPanelRoot = finder.findRequiredViewAsType(source, R.id.panel_root, "field 'mPanelRoot'", KPSwitchPanelLinearLayout.class);
    target.mLoadingImg = finder.findRequiredViewAsType(source, R.id.web_loading_img, "field 'mLoadingImg'", ImageView.class);
    target.mLoading = finder.findRequiredViewAsType(source, R.id.web_loading, "field 'mLoading'", RelativeLayout.class);
  }

  /**
   * Clears exactly the fields the constructor set; a field added to one method must be added to
   * the other, or it keeps a stale view.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means bindings were already cleared; calling unbind twice is treated as an
    // error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideo = null;
    target.mVodBack = null;
    target.mVodTitle = null;
    target.mTitleBar = null;
    target.mList = null;
    target.mLoadingDataLayout = null;
    target.mShare = null;
    target.mWebVideo = null;
    target.mVideoLayout = null;
    target.mIvShare = null;
    target.mVTread = null;
    target.mVLaud = null;
    target.mVComment = null;
    target.mTvComment = null;
    target.mTvSend = null;
    target.mIvLaud = null;
    target.mIvTread = null;
    target.mEtComment = null;
    target.mInfoLayout = null;
    target.mKeyboardLayout = null;
    target.mPanelRoot = null;
    target.mLoadingImg = null;
    target.mLoading = null;

    // Dropping the target makes any later unbind call hit the check above.
    this.target = null;
  }
}
