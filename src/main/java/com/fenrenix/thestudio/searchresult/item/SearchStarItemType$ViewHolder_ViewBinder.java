/*
 * Lets ButterKnife bind SearchStarItemType.ViewHolder by passing the target, finder and source to
 * SearchStarItemTypeViewHolderUnbinder, whose constructor looks up the views.
 */
package com.fenrenix.thestudio.searchresult.item;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchStarItemType$ViewHolder_ViewBinder implements ViewBinder<SearchStarItemType.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SearchStarItemType.ViewHolder target, Object source) {
    return new SearchStarItemTypeViewHolderUnbinder<>(target, finder, source);
  }
}
