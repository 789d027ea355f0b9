/*
 * ButterKnife binder for VideoManageActivity: bind returns a VideoManageActivityUnbinder, which
 * assigns the activity's three bound views and later clears them.
 */
package com.fenrenix.thestudio.videomanage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoManageActivity_ViewBinder implements ViewBinder<VideoManageActivity> {
  @Override
  public Unbinder bind(Finder finder, VideoManageActivity target, Object source) {
    return new VideoManageActivityUnbinder<VideoManageActivity>(target, finder, source);
  }
}
