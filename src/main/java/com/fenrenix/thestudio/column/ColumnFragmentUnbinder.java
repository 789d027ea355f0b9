/*
 * Binds ColumnFragment's four layout views by id into its fields and clears them again on unbind.
 * The constructor does the lookups right away; unbind() nulls the fields and drops the target, so
 * it can run only once.
 */
package com.fenrenix.thestudio.column;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ColumnFragmentUnbinder<T extends ColumnFragment> implements Unbinder {
  protected T target;

  public ColumnFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup is required, so a layout that lacks one of these ids, or holds a view of
    // another type under it, fails here instead of leaving a field null.
    target.mList = finder.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mPullUp = finder.findRequiredViewAsType(source, R.id.pull_up, "field 'mPullUp'", LoadMoreListViewContainer.class);
    target.mPullDown = finder.findRequiredViewAsType(source, R.id.pull_down, "field 'mPullDown'", PtrClassicFrameLayout.class);
    target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingDataBaseLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mList = null;
    target.mPullUp = null;
    target.mPullDown = null;
    target.mLoadingLayout = null;

    // Dropping the target lets the fragment be collected even if this unbinder stays referenced.
    this.target = null;
  }
}
