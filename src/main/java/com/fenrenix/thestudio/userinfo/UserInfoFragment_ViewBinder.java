/*
 * Entry point ButterKnife calls to bind UserInfoFragment; it returns a UserInfoBinder built from
 * the target, finder and source.
 */
package com.fenrenix.thestudio.userinfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserInfoFragment_ViewBinder implements ViewBinder<UserInfoFragment> {
  @Override public Unbinder bind(final Finder finder, final UserInfoFragment target, Object source) {
    return new UserInfoBinder<>(target, finder, source);
  }
}
