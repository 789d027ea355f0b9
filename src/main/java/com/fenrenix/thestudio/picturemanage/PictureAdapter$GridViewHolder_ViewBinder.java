/*
 * Creates the view bindings for PictureAdapter's grid holder by passing target, finder and source
 * to PictureGridViewHolderUnbinder, whose constructor does the lookups.
 */
package com.fenrenix.thestudio.picturemanage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PictureAdapter$GridViewHolder_ViewBinder implements ViewBinder<PictureAdapter.GridViewHolder> {
  @Override
  public Unbinder bind(Finder finder, PictureAdapter.GridViewHolder target, Object source) {
    return new PictureGridViewHolderUnbinder<>(target, finder, source);
  }
}
