/*
 * Binds a MyNewsFragment by returning a new MyNewsFragmentUnbinder, which fills its view fields
 * from source at once.
 */
package com.fenrenix.thestudio.mynews;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyNewsFragment_ViewBinder implements ViewBinder<MyNewsFragment> {
  @Override public Unbinder bind(Finder finder, MyNewsFragment target, Object source) {
    return new MyNewsFragmentUnbinder<>(target, finder, source);
  }
}
