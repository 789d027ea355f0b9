/*
 * Binds a MyReleaseActivity by returning a new MyReleaseActivityUnbinder, which fills its view
 * fields from source at once.
 */
package com.fenrenix.thestudio.myrelease;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyReleaseActivity_ViewBinder implements ViewBinder<MyReleaseActivity> {
  @Override public Unbinder bind(Finder finder, MyReleaseActivity target, Object source) {
    return new MyReleaseActivityUnbinder<>(target, finder, source);
  }
}
