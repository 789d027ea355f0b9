/*
 * ButterKnife uses this to bind a FansFragment. It builds a FansFragmentUnbinder, which performs
 * the four view lookups, and returns it.
 */
package com.fenrenix.thestudio.personalfans;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FansFragment_ViewBinder implements ViewBinder<FansFragment> {
  @Override 
  public Unbinder bind(Finder finder, FansFragment target, Object source) {
    return new FansFragmentUnbinder<>(target, finder, source);
  }
}
