/*
 * Binds a FeedBackActivity by returning an unbinder whose constructor performs the view lookup at
 * once.
 */
package com.fenrenix.thestudio.feedback;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedBackActivity_ViewBinder implements ViewBinder<FeedBackActivity> {
  @Override public Unbinder bind(Finder finder, FeedBackActivity target, Object source) {
    return new FeedBackActivityUnbinder<>(target, finder, source);
  }
}
