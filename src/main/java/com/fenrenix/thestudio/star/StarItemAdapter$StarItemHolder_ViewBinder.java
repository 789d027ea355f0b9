/*
 * Returns a StarItemHolderUnbinder for ButterKnife, built from the finder, the row holder and the
 * source being bound, for StarItemAdapter's rows.
 */
package com.fenrenix.thestudio.star;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StarItemAdapter$StarItemHolder_ViewBinder implements ViewBinder<StarItemAdapter.StarItemHolder> {
  @Override
  public Unbinder bind(Finder finder, StarItemAdapter.StarItemHolder target, Object source) {
    return new StarItemHolderUnbinder<>(target, finder, source);
  }
}
