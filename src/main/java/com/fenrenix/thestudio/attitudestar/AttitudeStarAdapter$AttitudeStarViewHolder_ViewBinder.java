/*
 * Connects a row holder to ButterKnife binding: bind creates an AttitudeStarViewHolderUnbinder,
 * whose constructor finds the holder's four views inside source and stores them in its fields.
 */
package com.fenrenix.thestudio.attitudestar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AttitudeStarAdapter$AttitudeStarViewHolder_ViewBinder implements ViewBinder<AttitudeStarAdapter.AttitudeStarViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final AttitudeStarAdapter.AttitudeStarViewHolder target, Object source) {
    return new AttitudeStarViewHolderUnbinder<>(target, finder, source);
  }
}
