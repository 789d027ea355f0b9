package com.fenrenix.thestudio.myrelease;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.e;

public final class MyReleaseActivity_ViewBinder implements e<MyReleaseActivity> {
  /**
   * Creates the unbinder, which binds the title, tabs and pager while it is constructed.
   */
  @Override public Unbinder a(Finder finder, MyReleaseActivity target, Object source) {
    return new MyReleaseActivityUnbinder<>(target, finder, source);
  }
}
