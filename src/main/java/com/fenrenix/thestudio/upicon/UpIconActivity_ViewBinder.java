/*
 * ButterKnife entry point for UpIconActivity: bind returns an UpIconActivityUnbinder, whose
 * constructor assigns the activity's view fields.
 */
package com.fenrenix.thestudio.upicon;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UpIconActivity_ViewBinder implements ViewBinder<UpIconActivity> {
  @Override public Unbinder bind(Finder finder, UpIconActivity target, Object source) {
    return new UpIconActivityUnbinder<>(target, finder, source);
  }
}
