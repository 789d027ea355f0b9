/*
 * Connects TVFragment's four @BindView fields to views in its inflated layout and clears them
 * again on unbind. The constructor does the lookups, so the fields are set as soon as this object
 * exists; unbind nulls them and may run only once.
 */
package com.fenrenix.thestudio.tv;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class TVFragmentUnbinder<T extends TVFragment> implements Unbinder {
  protected T target;

  public TVFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType looks the id up in source and fails when the view is absent or of
    // another type.
    target.mPullDown = finder.findRequiredViewAsType(source, R.id.pull_down, "field 'mPullDown'", PtrClassicFrameLayout.class);
    target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingDataBaseLayout.class);
    target.mList = finder.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mPullUp = finder.findRequiredViewAsType(source, R.id.pull_up, "field 'mPullUp'", LoadMoreListViewContainer.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullDown = null;
    target.mLoadingLayout = null;
    target.mList = null;
    target.mPullUp = null;

    this.target = null;
  }
}
