/*
 * Binds a FeedBackFragment by creating an unbinder whose constructor performs every view lookup at
 * once.
 */
package com.fenrenix.thestudio.feedback;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedBackFragment_ViewBinder implements ViewBinder<FeedBackFragment> {
  @Override public Unbinder bind(Finder finder, FeedBackFragment target, Object source) {
    return new FeedBackFragmentUnbinder<>(target, finder, source);
  }
}
