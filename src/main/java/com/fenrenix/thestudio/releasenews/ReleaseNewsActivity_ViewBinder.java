/*
 * Lets ButterKnife bind ReleaseNewsActivity's views by creating a ReleaseNewsActivityBinding,
 * which is returned as the Unbinder.
 */
package com.fenrenix.thestudio.releasenews;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

 public final class ReleaseNewsActivity_ViewBinder implements ViewBinder<ReleaseNewsActivity> {
   @Override public Unbinder bind(Finder finder, ReleaseNewsActivity target, Object source) {
     return new ReleaseNewsActivityBinding<>(target, finder, source);
   }
 }
