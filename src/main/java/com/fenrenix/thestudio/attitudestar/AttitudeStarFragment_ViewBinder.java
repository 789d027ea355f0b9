/*
 * Connects AttitudeStarFragment to ButterKnife binding: bind builds an
 * AttitudeStarFragmentUnbinder, which fills the fragment's view fields from source at once.
 */
package com.fenrenix.thestudio.attitudestar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AttitudeStarFragment_ViewBinder implements ViewBinder<AttitudeStarFragment> {
  @Override
  public Unbinder bind(final Finder finder, final AttitudeStarFragment target, Object source) {
    return new AttitudeStarFragmentUnbinder<>(target, finder, source);
  }
}
