package com.fenrenix.thestudio.myrelease;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.baseview.TitleView;
import com.fenrenix.thestudio.widgets.pagertap.PagerSlidingTabStrip;

/**
 * Fills the activity's three views by id on construction. a() nulls them and can run only once.
 */
public class MyReleaseActivityUnbinder<T extends MyReleaseActivity> implements Unbinder {
  protected T target;

  public MyReleaseActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.b(source, R.id.title, "field 'mTitle'", TitleView.class);
    target.mTabs = finder.b(source, R.id.tabs, "field 'mTabs'", PagerSlidingTabStrip.class);
    target.mPager = finder.b(source, R.id.pager, "field 'mPager'", ViewPager.class);
  }

  @Override public void a() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mTabs = null;
    target.mPager = null;

    this.target = null;
  }
}
