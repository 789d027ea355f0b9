/*
 * Entry point that ButterKnife.bind uses for TVFragment: constructing the unbinder performs the
 * binding, and the unbinder is returned for later unbind.
 */
package com.fenrenix.thestudio.tv;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TVFragment_ViewBinder implements ViewBinder<TVFragment> {
  @Override public Unbinder bind(Finder finder, TVFragment target, Object source) {
    return new TVFragmentUnbinder<>(target, finder, source);
  }
}
