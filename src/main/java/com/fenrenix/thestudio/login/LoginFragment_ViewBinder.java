/*
 * ButterKnife entry point that binds a LoginFragment by creating a LoginFragmentUnbinder, which
 * does all the view lookups.
 */
package com.fenrenix.thestudio.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginFragment_ViewBinder implements ViewBinder<LoginFragment> {
  @Override
  public Unbinder bind(Finder finder, LoginFragment target, Object source) {
    return new LoginFragmentUnbinder<>(target, finder, source);
  }
}
