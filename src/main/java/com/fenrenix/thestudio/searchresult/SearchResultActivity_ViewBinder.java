/*
 * The binder entry point for the search result activity: each bind call creates a new unbinder,
 * whose constructor performs the view lookups.
 */
package com.fenrenix.thestudio.searchresult;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchResultActivity_ViewBinder implements ViewBinder<SearchResultActivity> {
  @Override public Unbinder bind(Finder finder, SearchResultActivity target, Object source) {
    return new SearchResultActivityUnbinder<>(target, finder, source);
  }
}
