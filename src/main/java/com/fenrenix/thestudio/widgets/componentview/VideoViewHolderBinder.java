/*
 * Binds fifteen view fields of a video item holder from the given source: the poster image and its
 * RelativeLayout, the FrameLayout container for playback, title, watch count, source name and
 * logo, time, live state, a tag with its layout, comment text, and the share, flag and hot icons.
 * All binding happens in the constructor. unbind nulls every one of those fields in the same order
 * and then the holder reference, so the binder serves one bind and one unbind.
 */
package com.fenrenix.thestudio.widgets.componentview;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class VideoViewHolderBinder<T extends VideoView.ViewHolder> implements Unbinder {
  protected T target;

  public VideoViewHolderBinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup fails at construction when its id is missing or its view has a
    // different class, with the quoted field name in the message.
    target.mImg = finder.findRequiredViewAsType(source, R.id.img, "field 'mImg'", NetImageView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mWatchNumber = finder.findRequiredViewAsType(source, R.id.watch_number, "field 'mWatchNumber'", TextView.class);
    target.mSource = finder.findRequiredViewAsType(source, R.id.source, "field 'mSource'", TextView.class);
    target.mTime = finder.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mFlag = finder.findRequiredViewAsType(source, R.id.flag, "field 'mFlag'", ImageView.class);
    target.mHot = finder.findRequiredViewAsType(source, R.id.hot, "field 'mHot'", ImageView.class);
    target.mLiveState = finder.findRequiredViewAsType(source, R.id.live_state, "field 'mLiveState'", TextView.class);
    target.mSourceLogo = finder.findRequiredViewAsType(source, R.id.source_logo, "field 'mSourceLogo'", NetImageView.class);
    target.mTagA = finder.findRequiredViewAsType(source, R.id.tag_a, "field 'mTagA'", TextView.class);
    target.mLayoutA = finder.findRequiredViewAsType(source, R.id.layout_a, "field 'mLayoutA'", LinearLayout.class);
    target.mShare = finder.findRequiredViewAsType(source, R.id.share, "field 'mShare'", ImageView.class);
    // The poster layout and the video container are bound as separate views.
    target.mVideoPoster = finder.findRequiredViewAsType(source, R.id.video_poster, "field 'mVideoPoster'", RelativeLayout.class);
    target.mVideoContainer = finder.findRequiredViewAsType(source, R.id.video_container, "field 'mVideoContainer'", FrameLayout.class);
    target.mComment = finder.findRequiredViewAsType(source, R.id.comment, "field 'mComment'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind clears target, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImg = null;
    target.mTitle = null;
    target.mWatchNumber = null;
    target.mSource = null;
    target.mTime = null;
    target.mFlag = null;
    target.mHot = null;
    target.mLiveState = null;
    target.mSourceLogo = null;
    target.mTagA = null;
    target.mLayoutA = null;
    target.mShare = null;
    target.mVideoPoster = null;
    target.mVideoContainer = null;
    target.mComment = null;

    this.target = null;
  }
}
