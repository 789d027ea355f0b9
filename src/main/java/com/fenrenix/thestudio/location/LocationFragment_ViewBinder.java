/*
 * Butter Knife entry point for LocationFragment: bind creates a LocationFragmentUnbinder, which
 * assigns the views at once and is the handle that later clears them.
 */
package com.fenrenix.thestudio.location;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LocationFragment_ViewBinder implements ViewBinder<LocationFragment> {
  @Override
  public Unbinder bind(Finder finder, LocationFragment target, Object source) {
    return new LocationFragmentUnbinder<>(target, finder, source);
  }
}
