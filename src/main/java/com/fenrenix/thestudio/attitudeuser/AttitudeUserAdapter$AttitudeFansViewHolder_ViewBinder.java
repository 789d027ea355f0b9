/*
 * Connects the holder to its unbinder: bind creates an AttitudeFansViewHolderUnbinder, whose
 * constructor fills the holder's widgets from source, and returns it for later unbinding.
 */
package com.fenrenix.thestudio.attitudeuser;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AttitudeUserAdapter$AttitudeFansViewHolder_ViewBinder implements ViewBinder<AttitudeUserAdapter.AttitudeFansViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AttitudeUserAdapter.AttitudeFansViewHolder target, Object source) {
    return new AttitudeFansViewHolderUnbinder<>(target, finder, source);
  }
}
