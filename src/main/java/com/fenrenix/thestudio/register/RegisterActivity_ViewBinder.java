/*
 * Creates the RegisterActivity unbinder, whose constructor performs the view lookup, so binding
 * and getting the unbinder happen in one call.
 */
package com.fenrenix.thestudio.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterActivity_ViewBinder implements ViewBinder<RegisterActivity> {
  @Override public Unbinder bind(final Finder finder, final RegisterActivity target, Object source) {
    return new RegisterActivityUnbinder<>(target, finder, source);
  }
}
