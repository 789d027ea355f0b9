/*
 * Gives ButterKnife the binder for LiveActivity, which creates a LiveActivityUnbinder that fills
 * the views at once.
 */
package com.fenrenix.thestudio.live;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LiveActivity_ViewBinder implements ViewBinder<LiveActivity> {
  @Override public Unbinder bind(final Finder finder,
      final LiveActivity target, Object source) {
    return new LiveActivityUnbinder<>(target, finder, source);
  }

}
