/*
 * Finds the six views of a history video row by id and assigns them to the holder. unbind nulls
 * those fields and its own target, and a second unbind throws IllegalStateException.
 */
package com.fenrenix.thestudio.vod.item;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class HistoryVideoViewHolderUnbinder<T extends HistoryVideoItemType.ViewHolder>
    implements Unbinder {
  protected T target;

  public HistoryVideoViewHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup fail with an error naming the
    // field, so the layout must provide all of them.
    target.mImg = finder.findRequiredViewAsType(source, R.id.img, "field 'mImg'", NetImageView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mStars = finder.findRequiredViewAsType(source, R.id.stars, "field 'mStars'", TextView.class);
    target.mAttitudeNum = finder.findRequiredViewAsType(source, R.id.attitude_num, "field 'mAttitudeNum'", TextView.class);
    target.mWatchNumber = finder.findRequiredViewAsType(source, R.id.watch_number, "field 'mWatchNumber'", TextView.class);
    // The divider is fetched without a class check, matching the plain View field that only has
    // its visibility changed.
    target.mDivider = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImg = null;
    target.mTitle = null;
    target.mStars = null;
    target.mAttitudeNum = null;
    target.mWatchNumber = null;
    target.mDivider = null;

    this.target = null;
  }
}
