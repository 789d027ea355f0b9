/*
 * Binds the history-video dialog's views onto a holder and clears them again. The constructor
 * looks up five required views in the source by id and stores each in a field of the target.
 * unbind nulls those same fields and drops the target, so a bound holder goes back to holding no
 * views.
 */
package com.fenrenix.thestudio.vod;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

public class HistoryVideoDialogBinding<T extends HistoryVideoDialogViewHolder> implements Unbinder {
  protected T target;

  public HistoryVideoDialogBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mClose = finder.findRequiredViewAsType(source, R.id.close, "field 'mClose'", TextView.class);
    target.mList = finder.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mLoading = finder.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", LoadingDataBaseLayout.class);
    target.mPullUp = finder.findRequiredViewAsType(source, R.id.dialog_pull_up, "field 'mPullUp'", LoadMoreListViewContainer.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mClose = null;
    target.mList = null;
    target.mLoading = null;
    target.mPullUp = null;

    this.target = null;
  }
}
