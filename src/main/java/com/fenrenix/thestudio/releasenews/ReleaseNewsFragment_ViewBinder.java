/*
 * Lets ButterKnife bind ReleaseNewsFragment's views by creating a ReleaseNewsFragmentBinding,
 * which is returned as the Unbinder.
 */
package com.fenrenix.thestudio.releasenews;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

 public final class ReleaseNewsFragment_ViewBinder implements ViewBinder<ReleaseNewsFragment> {
   @Override public Unbinder bind(Finder finder, ReleaseNewsFragment target, Object source) {
     return new ReleaseNewsFragmentBinding<>(target, finder, source);
   }
 }
