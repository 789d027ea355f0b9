/*
 * Connects MyNewsFragment's four layout fields to views found in source and disconnects them
 * again. Each lookup goes through findRequiredViewAsType, which checks that the view exists and
 * has the field's type; the quoted field name labels a failed lookup.
 */
package com.fenrenix.thestudio.mynews;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Binds the fragment's views by id in the constructor and clears them again in unbind().
 */
public class MyNewsFragmentUnbinder<T extends MyNewsFragment> implements Unbinder {
  /**
   * Doubles as the bound flag: it is non-null until unbind() runs, after which a second unbind()
   * throws IllegalStateException.
   */
  protected T target;

  public MyNewsFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mList = finder.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mPullUp = finder.findRequiredViewAsType(source, R.id.pull_up, "field 'mPullUp'", LoadMoreListViewContainer.class);
    target.mPullDown = finder.findRequiredViewAsType(source, R.id.pull_down, "field 'mPullDown'", PtrClassicFrameLayout.class);
    target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingDataBaseLayout.class);
  }

  @Override public void unbind() {
    // Reads the field into a local, so the check and the nulling use one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mList = null;
    target.mPullUp = null;
    target.mPullDown = null;
    target.mLoadingLayout = null;

    this.target = null;
  }
}
