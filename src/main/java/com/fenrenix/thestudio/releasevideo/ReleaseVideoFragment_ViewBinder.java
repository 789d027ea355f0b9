/*
 * ButterKnife binder for the release video fragment. bind returns a new
 * ReleaseVideoFragmentBinding built from the given target, finder and source, and that object
 * serves as the Unbinder.
 */
package com.fenrenix.thestudio.releasevideo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReleaseVideoFragment_ViewBinder implements ViewBinder<ReleaseVideoFragment> {
  @Override public Unbinder bind(Finder finder, ReleaseVideoFragment target, Object source) {
    return new ReleaseVideoFragmentBinding<>(target, finder, source);
  }
}
