/*
 * Fills the fragment's list field by id, failing if the view is missing or of another type;
 * unbind() clears it and throws if called twice.
 */
package com.fenrenix.thestudio.search;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class SearchFragmentUnbinder<T extends SearchFragment> implements Unbinder {
  protected T target;

  public SearchFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mList = finder.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mList = null;

    this.target = null;
  }
}
