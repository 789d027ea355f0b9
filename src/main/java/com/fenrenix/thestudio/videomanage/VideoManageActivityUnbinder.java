/*
 * Binds VideoManageActivity's title, grid and loading views by resource id at construction. On
 * unbind it clears those fields and its own target, so a second unbind throws
 * IllegalStateException.
 */
package com.fenrenix.thestudio.videomanage;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.baseview.TitleView;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;

public class VideoManageActivityUnbinder<T extends VideoManageActivity> implements Unbinder {
  protected T target;

  public VideoManageActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Required lookups: a missing view or one of the wrong type makes ButterKnife throw, naming
    // the field in the message.
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleView.class);
    target.mGrid = finder.findRequiredViewAsType(source, R.id.grid, "field 'mGrid'", RecyclerView.class);
    target.mLoading = finder.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", LoadingDataBaseLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mGrid = null;
    target.mLoading = null;

    this.target = null;
  }
}
