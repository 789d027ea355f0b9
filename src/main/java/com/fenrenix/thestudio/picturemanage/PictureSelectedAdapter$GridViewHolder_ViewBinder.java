/*
 * Creates the view bindings for PictureSelectedAdapter's holder by passing target, finder and
 * source to GridViewHolderBinder, which is returned as the Unbinder.
 */
package com.fenrenix.thestudio.picturemanage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PictureSelectedAdapter$GridViewHolder_ViewBinder implements ViewBinder<PictureSelectedAdapter.GridViewHolder> {
  @Override
  public Unbinder bind(Finder finder, PictureSelectedAdapter.GridViewHolder target, Object source) {
    return new GridViewHolderBinder<>(target, finder, source);
  }
}
