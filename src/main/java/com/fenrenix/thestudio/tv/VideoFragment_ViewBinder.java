/*
 * Entry point that ButterKnife.bind uses for VideoFragment: constructing the unbinder does the
 * binding, and the unbinder is returned for later unbind.
 */
package com.fenrenix.thestudio.tv;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoFragment_ViewBinder implements ViewBinder<VideoFragment> {
  @Override public Unbinder bind(Finder finder, VideoFragment target, Object source) {
    return new VideoFragmentUnbinder<>(target, finder, source);
  }
}
