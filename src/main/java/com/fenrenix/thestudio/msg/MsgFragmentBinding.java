/*
 * Binds MsgFragment's list, pull-up and pull-down containers and loading layout from a source
 * view, and clears them on unbind. Each lookup is required and typed, so a missing id or wrong
 * class fails at bind time. unbind nulls the four fields and drops the target, and it throws
 * IllegalStateException if called a second time.
 */
package com.fenrenix.thestudio.msg;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MsgFragmentBinding<T extends MsgFragment> implements Unbinder {
  protected T target;

  public MsgFragmentBinding(T target, Finder finder, Object object) {
    this.target = target;

    target.mList = finder.findRequiredViewAsType(object, R.id.list, "field 'mList'", ListView.class);
    target.mPullUp = finder.findRequiredViewAsType(object, R.id.pull_up, "field 'mPullUp'", LoadMoreListViewContainer.class);
    target.mPullDown = finder.findRequiredViewAsType(object, R.id.pull_down, "field 'mPullDown'", PtrClassicFrameLayout.class);
    target.mLoadingLayout = finder.findRequiredViewAsType(object, R.id.loading_layout, "field 'mLoadingLayout'", LoadingDataBaseLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mList = null;
    target.mPullUp = null;
    target.mPullDown = null;
    target.mLoadingLayout = null;

    this.target = null;
  }
}
