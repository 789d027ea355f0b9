/*
 * Creates the activity's view bindings by passing target, finder and source to
 * PictureManageBinder.
 */
package com.fenrenix.thestudio.picturemanage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PictureManageActivity_ViewBinder implements ViewBinder<PictureManageActivity> {
  @Override
  public Unbinder bind(Finder finder, PictureManageActivity target, Object source) {
    return new PictureManageBinder<>(target, finder, source);
  }
}
