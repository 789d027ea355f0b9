/*
 * Binds a HistoryItemType.ViewHolder by creating a HistoryViewHolderBinder, which fills its view
 * fields at once and is returned as the Unbinder.
 */
package com.fenrenix.thestudio.search.item;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryItemType$ViewHolder_ViewBinder
    implements ViewBinder<HistoryItemType.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, HistoryItemType.ViewHolder target, Object source) {
    return new HistoryViewHolderBinder<>(target, finder, source);
  }
}
