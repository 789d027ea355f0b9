/*
 * Routes ButterKnife's bind call for the related news holder to RelatedNewsItemBinding, passing
 * the same finder, target and source.
 */
package com.fenrenix.thestudio.vod.item;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RelatedNewsItemType$ViewHolder_ViewBinder implements
    ViewBinder<RelatedNewsItemType.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, RelatedNewsItemType.ViewHolder target, Object source) {
    return new RelatedNewsItemBinding<>(target, finder, source);
  }
}
