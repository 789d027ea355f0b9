/*
 * ButterKnife binder for VideoAdapter.ViewHolder: bind creates a ViewHolderUnbinder, which fills
 * the holder's image and time views and can later clear them.
 */
package com.fenrenix.thestudio.videomanage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoAdapter$ViewHolder_ViewBinder implements ViewBinder<VideoAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, VideoAdapter.ViewHolder target, Object source) {
    return new ViewHolderUnbinder<VideoAdapter.ViewHolder>(target, finder, source);
  }
}
