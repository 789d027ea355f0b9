/*
 * Sets MyReleaseActivity's title, tab-strip and pager fields from views found in source. Each
 * lookup goes through findRequiredViewAsType, which checks the view's presence and type; the
 * quoted field name labels a failed lookup.
 */
package com.fenrenix.thestudio.myrelease;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.baseview.TitleView;
import com.fenrenix.thestudio.widgets.pagertap.PagerSlidingTabStrip;

/**
 * Fills the activity's three views by id on construction. unbind() nulls them and can run only once.
 */
public class MyReleaseActivityUnbinder<T extends MyReleaseActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(); a null value here is what makes a second
   * unbind() throw.
   */
  protected T target;

  public MyReleaseActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleView.class);
    target.mTabs = finder.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", PagerSlidingTabStrip.class);
    target.mPager = finder.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mTabs = null;
    target.mPager = null;

    this.target = null;
  }
}
