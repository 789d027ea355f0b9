/*
 * Sets VideoFragment's tab strip and pager fields from its layout when constructed, and nulls them
 * on unbind, which may run only once. A missing or mistyped view fails the lookup.
 */
package com.fenrenix.thestudio.tv;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.pagertap.PagerSlidingTabStrip;

public class VideoFragmentUnbinder<T extends VideoFragment> implements Unbinder {
  protected T target;

  public VideoFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTabs = finder.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", PagerSlidingTabStrip.class);
    target.mPager = finder.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabs = null;
    target.mPager = null;

    this.target = null;
  }
}
