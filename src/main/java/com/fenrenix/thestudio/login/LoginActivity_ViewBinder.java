/*
 * ButterKnife entry point that binds a LoginActivity by creating a LoginActivityUnbinder, which
 * does the lookups.
 */
package com.fenrenix.thestudio.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginActivity_ViewBinder implements ViewBinder<LoginActivity> {
  @Override
  public Unbinder bind(Finder finder, LoginActivity target, Object source) {
    return new LoginActivityUnbinder<>(target, finder, source);
  }
}
