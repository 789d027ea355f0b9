/*
 * Binds the fragment's list, loading layout and pull-to-refresh container by id and clears them on
 * unbind. The constructor requires each view to exist with the right type, and unbind nulls the
 * three fields and then the target.
 */
package com.fenrenix.thestudio.program;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ProgramFragmentUnbinder<T extends ProgramFragment> implements Unbinder {
  protected T target;

  public ProgramFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mList = finder.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingDataBaseLayout.class);
    target.mPullDown = finder.findRequiredViewAsType(source, R.id.pull_down, "field 'mPullDown'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end, a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mList = null;
    target.mLoadingLayout = null;
    target.mPullDown = null;

    this.target = null;
  }
}
