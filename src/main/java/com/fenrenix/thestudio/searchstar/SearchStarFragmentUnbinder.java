/*
 * Performs the view binding for SearchStarFragment. The constructor assigns the list, pull-up
 * container, loading layout, cancel button and search field from the source, and each lookup is
 * required and typed. unbind nulls all five fields and drops the target. The fragment keeps the
 * returned object as its unbinder, and calling unbind a second time throws.
 */
package com.fenrenix.thestudio.searchstar;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.CanClearEditText;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

public class SearchStarFragmentUnbinder<T extends SearchStarFragment> implements Unbinder {
  protected T target;

  public SearchStarFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup fails at bind time if the id is missing or holds a different widget
    // type.
    target.mList = finder.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mPullUp = finder.findRequiredViewAsType(source, R.id.pull_up, "field 'mPullUp'", LoadMoreListViewContainer.class);
    target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingDataBaseLayout.class);
    target.mCancel = finder.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
    target.mEtSearch = finder.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", CanClearEditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of the first unbind, so a repeated call is refused here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mList = null;
    target.mPullUp = null;
    target.mLoadingLayout = null;
    target.mCancel = null;
    target.mEtSearch = null;

    this.target = null;
  }
}
