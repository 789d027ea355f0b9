/*
 * Connects ButterKnife to RecommendView.ViewHolder. bind passes the target, finder and source to a
 * new RecommendViewHolderBinder and returns it as the Unbinder.
 */
package com.fenrenix.thestudio.widgets.componentview;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecommendView$ViewHolder_ViewBinder implements ViewBinder<RecommendView.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, RecommendView.ViewHolder target, Object source) {
    return new RecommendViewHolderBinder<>(target, finder, source);
  }
}
