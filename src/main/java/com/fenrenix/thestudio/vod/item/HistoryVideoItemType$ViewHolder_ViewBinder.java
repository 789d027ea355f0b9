/*
 * Hands ButterKnife's bind request for a history video holder to HistoryVideoViewHolderUnbinder,
 * which finds the row views and returns the object that clears them.
 */
package com.fenrenix.thestudio.vod.item;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryVideoItemType$ViewHolder_ViewBinder implements
    ViewBinder<HistoryVideoItemType.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, HistoryVideoItemType.ViewHolder target, Object source) {
    return new HistoryVideoViewHolderUnbinder<>(target, finder, source);
  }
}
