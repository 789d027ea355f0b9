/*
 * Fills the four view fields of a StarFansFragment from the given source on construction and nulls
 * them on unbind(). Each lookup throws through the Finder if the id is missing or the view has
 * another type. After unbind() the target reference is dropped, so a second call throws
 * IllegalStateException.
 */
package com.fenrenix.thestudio.starfans;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class StarFansFragmentUnbinder<T extends StarFansFragment> implements Unbinder {
  protected T target;

  public StarFansFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mList = finder.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mPullUp = finder.findRequiredViewAsType(source, R.id.pull_up, "field 'mPullUp'", LoadMoreListViewContainer.class);
    target.mPullDown = finder.findRequiredViewAsType(source, R.id.pull_down, "field 'mPullDown'", PtrClassicFrameLayout.class);
    target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingDataBaseLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mList = null;
    target.mPullUp = null;
    target.mPullDown = null;
    target.mLoadingLayout = null;

    this.target = null;
  }
}
