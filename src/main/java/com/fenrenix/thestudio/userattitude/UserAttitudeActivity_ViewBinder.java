/*
 * Entry point ButterKnife calls to bind UserAttitudeActivity; it returns a
 * UserAttitudeActivityUnbinder, which does the view lookups in its constructor.
 */
package com.fenrenix.thestudio.userattitude;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserAttitudeActivity_ViewBinder implements ViewBinder<UserAttitudeActivity> {
  @Override public Unbinder bind(final Finder finder, final UserAttitudeActivity target, Object source) {
    return new UserAttitudeActivityUnbinder<>(target, finder, source);
  }
}
