/*
 * Binds views for UserAttitudeActivity: the constructor looks up the title, tab strip and pager by
 * id and stores them in the activity's fields. unbind clears those fields and its own target
 * reference, so a second call to unbind throws IllegalStateException.
 */
package com.fenrenix.thestudio.userattitude;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.baseview.TitleView;
import com.fenrenix.thestudio.widgets.pagertap.PagerSlidingTabStrip;

public class UserAttitudeActivityUnbinder<T extends UserAttitudeActivity> implements Unbinder {
  protected T target;

  public UserAttitudeActivityUnbinder(T target, Finder finder, Object source) {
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
