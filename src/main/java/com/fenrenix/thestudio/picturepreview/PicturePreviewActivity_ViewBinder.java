/*
 * ButterKnife calls this through the ViewBinder contract to bind PicturePreviewActivity. It builds
 * a PicturePreviewBinder, which does the lookups and is returned as the Unbinder.
 */
package com.fenrenix.thestudio.picturepreview;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PicturePreviewActivity_ViewBinder implements ViewBinder<PicturePreviewActivity> {
  @Override public Unbinder bind(Finder finder, PicturePreviewActivity target,
      Object source) {
    return new PicturePreviewBinder<>(target, finder, source);
  }
}
