/*
 * Binds a FeedbackHolder by returning an unbinder that performs the three button lookups in its
 * constructor.
 */
package com.fenrenix.thestudio.feedback;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedbackHolder_ViewBinder implements ViewBinder<FeedbackHolder> {
  @Override public Unbinder bind(Finder finder, FeedbackHolder target, Object source) {
    return new FeedbackHolderUnbinder<>(target, finder, source);
  }
}
