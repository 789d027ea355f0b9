/*
 * Supplies the fragment's bind step: each call builds a new unbinder that looks up the fragment's
 * views at once.
 */
package com.fenrenix.thestudio.searchresult;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchResultFragment_ViewBinder implements ViewBinder<SearchResultFragment> {
  @Override public Unbinder bind(Finder finder, SearchResultFragment target, Object source) {
    return new SearchResultFragmentUnbinder<>(target, finder, source);
  }
}
