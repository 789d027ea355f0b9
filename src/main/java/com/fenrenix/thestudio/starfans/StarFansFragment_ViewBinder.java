/*
 * Creates the unbinder that binds a StarFansFragment's list, pull and loading views from the
 * source; callers keep the returned object to clear those fields later.
 */
package com.fenrenix.thestudio.starfans;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StarFansFragment_ViewBinder implements ViewBinder<StarFansFragment> {
  @Override
  public Unbinder bind(Finder finder, StarFansFragment target, Object source) {
    return new StarFansFragmentUnbinder<>(target, finder, source);
  }
}
