/*
 * ButterKnife uses this to bind a FansActivity. It builds an ActivityUnbinder, which performs the
 * title lookup, and returns it for later unbinding.
 */
package com.fenrenix.thestudio.personalfans;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FansActivity_ViewBinder implements ViewBinder<FansActivity> {
  @Override 
  public Unbinder bind(Finder finder, FansActivity target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }
}
