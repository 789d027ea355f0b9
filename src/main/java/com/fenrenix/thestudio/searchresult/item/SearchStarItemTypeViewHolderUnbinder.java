/*
 * Performs the view binding for SearchStarItemType.ViewHolder. The constructor looks up R.id.list
 * in the source and assigns it to mRecyclerView, and unbind clears the field again. It keeps the
 * target only until unbind, so a second unbind is refused.
 */
package com.fenrenix.thestudio.searchresult.item;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class SearchStarItemTypeViewHolderUnbinder<T extends SearchStarItemType.ViewHolder> implements Unbinder {
  protected T target;

  public SearchStarItemTypeViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the layout has no R.id.list of type RecyclerView, so a
    // broken layout is caught at bind time.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end of unbind, calling unbind a second time lands here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
