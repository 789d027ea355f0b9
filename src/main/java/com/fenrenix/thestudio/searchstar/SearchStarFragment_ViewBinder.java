/*
 * Lets ButterKnife bind SearchStarFragment by passing the target, finder and source to
 * SearchStarFragmentUnbinder, which looks up the five views.
 */
package com.fenrenix.thestudio.searchstar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchStarFragment_ViewBinder implements ViewBinder<SearchStarFragment> {
  @Override
  public Unbinder bind(Finder finder, SearchStarFragment target, Object source) {
    return new SearchStarFragmentUnbinder<>(target, finder, source);
  }
}
