/*
 * Binds a StarFansViewHolder's views from the given source by creating its unbinder, which the
 * caller keeps so it can clear the four fields later.
 */
package com.fenrenix.thestudio.starfans;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StarFansAdapter$StarFansViewHolder_ViewBinder implements ViewBinder<StarFansAdapter.StarFansViewHolder> {
  @Override
  public Unbinder bind(Finder finder, StarFansAdapter.StarFansViewHolder target, Object source) {
    return new StarFansViewHolderUnbinder<>(target, finder, source);
  }
}
