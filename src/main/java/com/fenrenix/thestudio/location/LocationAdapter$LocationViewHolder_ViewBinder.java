/*
 * Butter Knife binder for a location list row: bind creates a LocationViewHolderUnbinder, which
 * assigns the row's address view and later clears it.
 */
package com.fenrenix.thestudio.location;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LocationAdapter$LocationViewHolder_ViewBinder implements ViewBinder<LocationAdapter.LocationViewHolder> {
  @Override
  public Unbinder bind(Finder finder, LocationAdapter.LocationViewHolder target, Object source) {
    return new LocationViewHolderUnbinder<>(target, finder, source);
  }
}
