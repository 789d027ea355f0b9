/*
 * Binds views for VodActivity: bind wraps the target, finder and source in a new
 * VodActivityBinding and returns it as the Unbinder.
 */
package com.fenrenix.thestudio.vod;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VodActivity_ViewBinder implements ViewBinder<VodActivity> {
  @Override
  public Unbinder bind(final Finder finder, final VodActivity target, final Object source) {
    return new VodActivityBinding<VodActivity>(target, finder, source);
  }
}
