/*
 * Assigns a VideoAdapter.ViewHolder's img and time views at construction and clears them on
 * unbind. The target is nulled after clearing, so a second unbind throws IllegalStateException.
 */
package com.fenrenix.thestudio.videomanage;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class ViewHolderUnbinder<T extends VideoAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public ViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Both views are required; ButterKnife throws if the item layout lacks either id.
    target.mImg = finder.findRequiredViewAsType(source, R.id.img, "field 'mImg'", NetImageView.class);
    target.mTime = finder.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImg = null;
    target.mTime = null;

    this.target = null;
  }
}
