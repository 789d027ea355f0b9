/*
 * Connects ButterKnife to VoteImageView's holder: bind wraps the finder, holder and source in a
 * VoteImageViewBinder and returns it as the Unbinder.
 */
package com.fenrenix.thestudio.widgets.componentview;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VoteImageView$ViewHolder_ViewBinder implements ViewBinder<VoteImageView.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, VoteImageView.ViewHolder target, Object source) {
    return new VoteImageViewBinder<>(target, finder, source);
  }
}
