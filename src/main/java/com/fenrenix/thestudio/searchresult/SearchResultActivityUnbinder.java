/*
 * Assigns the search result activity's mTitle field from the title view found by id in the source.
 * unbind clears that field and the target, and a second unbind throws.
 */
package com.fenrenix.thestudio.searchresult;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

public class SearchResultActivityUnbinder<T extends SearchResultActivity> implements Unbinder {
  protected T target;

  public SearchResultActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;

    this.target = null;
  }
}
