/*
 * Binds an AlterPhoneFragment by returning a new AlterPhoneFragmentUnbinder, whose constructor
 * performs the lookups against source.
 */
package com.fenrenix.thestudio.alterphone;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlterPhoneFragment_ViewBinder implements ViewBinder<AlterPhoneFragment> {
  @Override public Unbinder bind(Finder finder, AlterPhoneFragment target, Object source) {
    return new AlterPhoneFragmentUnbinder<>(target, finder, source);
  }
}
