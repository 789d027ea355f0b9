/*
 * Returns a StarInfoViewHolderUnbinder for ButterKnife, built from the finder, the dialog holder
 * and the source being bound.
 */
package com.fenrenix.thestudio.star;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StarInfoViewHolder_ViewBinder implements ViewBinder<StarInfoViewHolder> {
  @Override
  public Unbinder bind(Finder finder, StarInfoViewHolder target, Object source) {
    return new StarInfoViewHolderUnbinder<>(target, finder, source);
  }
}
