/*
 * Returns a StarFragmentUnbinder built from ButterKnife's finder, the fragment and the source
 * being bound.
 */
package com.fenrenix.thestudio.star;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StarFragment_ViewBinder implements ViewBinder<StarFragment> {
  @Override
  public Unbinder bind(Finder finder, StarFragment target, Object source) {
    return new StarFragmentUnbinder<>(target, finder, source);
  }
}
