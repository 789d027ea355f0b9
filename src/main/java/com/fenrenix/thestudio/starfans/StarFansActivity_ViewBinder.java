/*
 * Builds the unbinder for a StarFansActivity; creating it does the view lookups, and the returned
 * object clears them later.
 */
package com.fenrenix.thestudio.starfans;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StarFansActivity_ViewBinder implements ViewBinder<StarFansActivity> {
  @Override
  public Unbinder bind(Finder finder, StarFansActivity target, Object source) {
    return new StarFansActivityUnbinder<>(target, finder, source);
  }
}
