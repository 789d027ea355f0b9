/*
 * Wires HomeFragment's seven view fields to the views with matching ids in the given source. Six
 * are checked against their declared type, while mUnreadRedPoint is taken as a plain View. Every
 * lookup is required, so a missing id makes binding fail. unbind() nulls all seven fields and the
 * target reference, and a second call throws IllegalStateException.
 */
package com.fenrenix.thestudio.home;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;
import com.fenrenix.thestudio.widgets.pagertap.PagerSlidingTabStrip;

// Generated code from Butter Knife. Do not modify!
public class HomeFragmentUnbinder<T extends HomeFragment> implements Unbinder {
  protected T target;

  public HomeFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTabs = finder.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", PagerSlidingTabStrip.class);
    target.mPager = finder.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mUser = finder.findRequiredViewAsType(source, R.id.user, "field 'mUser'", NetImageView.class);
    target.mSearch = finder.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", ImageView.class);
    target.mTitleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", RelativeLayout.class);
    target.mEdit = finder.findRequiredViewAsType(source, R.id.edit, "field 'mEdit'", ImageView.class);
    target.mUnreadRedPoint = finder.findRequiredView(source, R.id.unread_red_point, "field 'mUnreadRedPoint'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabs = null;
    target.mPager = null;
    target.mUser = null;
    target.mSearch = null;
    target.mTitleBar = null;
    target.mEdit = null;
    target.mUnreadRedPoint = null;

    // Clearing target is what makes a repeated unbind() fail at the null check above.
    this.target = null;
  }
}
