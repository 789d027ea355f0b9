/*
 * Sets the holder's mPager from R.id.pager when it is constructed. unbind clears both that field
 * and the binder's own target reference, so a second unbind call throws IllegalStateException.
 */
package com.fenrenix.thestudio.tv.item;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class TvFocusImageViewBinder<T extends TvFocusImageView.ViewHolder> implements Unbinder {
  protected T target;

  public TvFocusImageViewBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mPager = finder.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPager = null;

    this.target = null;
  }
}
