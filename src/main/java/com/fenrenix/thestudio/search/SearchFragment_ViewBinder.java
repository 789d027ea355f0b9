/*
 * Creates the unbinder for a search fragment, which looks up the list view in its constructor.
 */
package com.fenrenix.thestudio.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchFragment_ViewBinder implements ViewBinder<SearchFragment> {
  @Override public Unbinder bind(Finder finder, SearchFragment target, Object source) {
    return new SearchFragmentUnbinder<>(target, finder, source);
  }
}
