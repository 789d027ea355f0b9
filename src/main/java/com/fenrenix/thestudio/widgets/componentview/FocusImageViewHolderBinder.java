/*
 * Binds a ViewPager, its FocusImageNavigation and a plain view with id dot_back onto a focus-image
 * holder. unbind nulls the three fields and then the holder reference.
 */
package com.fenrenix.thestudio.widgets.componentview;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.pagertap.FocusImageNavigation;

public class FocusImageViewHolderBinder<T extends FocusImageView.ViewHolder> implements Unbinder {
  protected T target;

  public FocusImageViewHolderBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mPager = finder.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mNav = finder.findRequiredViewAsType(source, R.id.nav, "field 'mNav'", FocusImageNavigation.class);
    // findRequiredView checks only that the view exists, so mDotBack may be any View subclass.
    target.mDotBack = finder.findRequiredView(source, R.id.dot_back, "field 'mDotBack'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the holder reference was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPager = null;
    target.mNav = null;
    target.mDotBack = null;

    this.target = null;
  }
}
