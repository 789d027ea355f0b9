/*
 * bind builds an AttitudeUserFragmentUnbinder, whose constructor fills the fragment's four view
 * fields from source, and returns it.
 */
package com.fenrenix.thestudio.attitudeuser;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AttitudeUserFragment_ViewBinder implements ViewBinder<AttitudeUserFragment> {
  @Override
  public Unbinder bind(Finder finder, AttitudeUserFragment target, Object source) {
    return new AttitudeUserFragmentUnbinder<>(target, finder, source);
  }
}
