/*
 * Creates the RegisterFragment unbinder, whose constructor performs all six view lookups, so
 * binding and getting the unbinder happen in one call.
 */
package com.fenrenix.thestudio.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterFragment_ViewBinder implements ViewBinder<RegisterFragment> {
  @Override public Unbinder bind(final Finder finder, final RegisterFragment target, Object source) {
    return new RegisterFragmentUnbinder<>(target, finder, source);
  }
}
