/*
 * Binds a TvFocusImageView.ViewHolder by creating a TvFocusImageViewBinder, which looks up the
 * pager in the given source through ButterKnife's Finder.
 */
package com.fenrenix.thestudio.tv.item;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TvFocusImageView$ViewHolder_ViewBinder implements ViewBinder<TvFocusImageView.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, TvFocusImageView.ViewHolder target, Object source) {
    return new TvFocusImageViewBinder<>(target, finder, source);
  }
}
