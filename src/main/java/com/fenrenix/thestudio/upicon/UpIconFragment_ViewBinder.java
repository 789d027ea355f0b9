/*
 * ButterKnife entry point for UpIconFragment: bind returns an UpIconFragmentUnbinder, whose
 * constructor assigns the fragment's view fields.
 */
package com.fenrenix.thestudio.upicon;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UpIconFragment_ViewBinder implements ViewBinder<UpIconFragment> {
  @Override public Unbinder bind(Finder finder, UpIconFragment target, Object source) {
    return new UpIconFragmentUnbinder<>(target, finder, source);
  }
}
