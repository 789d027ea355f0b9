/*
 * Lets ButterKnife bind SearchStarAdapter.SearchStarViewHolder by passing the target, finder and
 * source to SearchStarViewHolderUnbinder, which looks up the four views.
 */
package com.fenrenix.thestudio.searchstar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchStarAdapter$SearchStarViewHolder_ViewBinder
    implements ViewBinder<SearchStarAdapter.SearchStarViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SearchStarAdapter.SearchStarViewHolder target,
      Object source) {
    return new SearchStarViewHolderUnbinder<>(target, finder, source);
  }
}
