/*
 * Binds a HotItemType.ViewHolder by creating a HotViewHolderBinder, which fills both keyword cells
 * at once and is returned as the Unbinder.
 */
package com.fenrenix.thestudio.search.item;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HotItemType$ViewHolder_ViewBinder
    implements ViewBinder<HotItemType.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, HotItemType.ViewHolder target, Object source) {
    return new HotViewHolderBinder<>(target, finder, source);
  }
}
