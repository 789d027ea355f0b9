/*
 * ButterKnife binder for MainActivity: bind passes the finder, activity and source to
 * MainActivityUnbinder, which does the lookups and is returned.
 */
package com.fenrenix.thestudio.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
  @Override public Unbinder bind(final Finder finder, final MainActivity target, Object source) {
    return new MainActivityUnbinder<>(target, finder, source);
  }
}
