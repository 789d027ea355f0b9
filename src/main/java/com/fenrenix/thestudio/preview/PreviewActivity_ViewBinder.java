/*
 * Binds a PreviewActivity by creating a PreviewActivityUnbinder, which fills its view fields and
 * clears them later on unbind.
 */
package com.fenrenix.thestudio.preview;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PreviewActivity_ViewBinder implements ViewBinder<PreviewActivity> {
  @Override public Unbinder bind(Finder finder,
      PreviewActivity target, Object source) {
    return new PreviewActivityUnbinder<>(target, finder, source);
  }
}
