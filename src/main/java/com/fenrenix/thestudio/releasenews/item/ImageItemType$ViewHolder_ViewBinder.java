/*
 * Fills an ImageItemType.ViewHolder's view fields by delegating to ImageViewHolderUnbinder, which
 * looks the views up and clears them on unbind.
 */
package com.fenrenix.thestudio.releasenews.item;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImageItemType$ViewHolder_ViewBinder implements ViewBinder<ImageItemType.ViewHolder> {
  @Override public Unbinder bind(final Finder finder, final ImageItemType.ViewHolder target, Object source) {
    return new ImageViewHolderUnbinder<>(target, finder, source);
  }
}
