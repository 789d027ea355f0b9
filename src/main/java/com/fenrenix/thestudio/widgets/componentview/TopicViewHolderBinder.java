/*
 * Binds a topic holder: main image, a layout for its items and the RelativeLayout behind them, the
 * flag and hot icons, and a spacing view. unbind nulls the six fields and then the holder
 * reference.
 */
package com.fenrenix.thestudio.widgets.componentview;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class TopicViewHolderBinder<T extends TopicView.ViewHolder> implements Unbinder {
  protected T target;

  public TopicViewHolderBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mImg = finder.findRequiredViewAsType(source, R.id.img, "field 'mImg'", NetImageView.class);
    target.mItems = finder.findRequiredViewAsType(source, R.id.items, "field 'mItems'", LinearLayout.class);
    target.mFlag = finder.findRequiredViewAsType(source, R.id.flag, "field 'mFlag'", ImageView.class);
    target.mItemsBg = finder.findRequiredViewAsType(source, R.id.items_bg, "field 'mItemsBg'", RelativeLayout.class);
    target.mHot = finder.findRequiredViewAsType(source, R.id.hot, "field 'mHot'", ImageView.class);
    // Bound with the untyped lookup, so the spacing element only has to exist and may be any View.
    target.mSpacing = finder.findRequiredView(source, R.id.spacing, "field 'mSpacing'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws because the holder reference is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImg = null;
    target.mItems = null;
    target.mFlag = null;
    target.mItemsBg = null;
    target.mHot = null;
    target.mSpacing = null;

    this.target = null;
  }
}
