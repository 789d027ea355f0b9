/*
 * Binds a PreviewAdapter.PreviewHolder by creating a PreviewHolderUnbinder, which fills its two
 * image fields from the item view and clears them on unbind.
 */
package com.fenrenix.thestudio.preview;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PreviewAdapter$PreviewHolder_ViewBinder implements ViewBinder<PreviewAdapter.PreviewHolder> {
  @Override public Unbinder bind(Finder finder,
      PreviewAdapter.PreviewHolder target, Object source) {
    return new PreviewHolderUnbinder<>(target, finder, source);
  }
}
