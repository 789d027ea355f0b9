/*
 * Entry point ButterKnife calls to bind UserInfoActivity, returning a UserInfoActivityUnbinder
 * that looks up the views in its constructor.
 */
package com.fenrenix.thestudio.userinfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserInfoActivity_ViewBinder implements ViewBinder<UserInfoActivity> {
  @Override public Unbinder bind(final Finder finder, final UserInfoActivity target, Object source) {
    return new UserInfoActivityUnbinder<>(target, finder, source);
  }
}
