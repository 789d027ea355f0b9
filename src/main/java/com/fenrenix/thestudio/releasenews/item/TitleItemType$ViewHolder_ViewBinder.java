/*
 * Fills a TitleItemType.ViewHolder's view fields by delegating to TitleItemViewHolderUnbinder,
 * which looks the views up and clears them on unbind.
 */
package com.fenrenix.thestudio.releasenews.item;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TitleItemType$ViewHolder_ViewBinder implements ViewBinder<TitleItemType.ViewHolder> {
  @Override public Unbinder bind(final Finder finder, final TitleItemType.ViewHolder target, Object source) {
    return new TitleItemViewHolderUnbinder<>(target, finder, source);
  }
}
