/*
 * Connects ButterKnife to TopicView.ViewHolder. bind passes the target, finder and source to a new
 * TopicViewHolderBinder and returns it as the Unbinder.
 */
package com.fenrenix.thestudio.widgets.componentview;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopicView$ViewHolder_ViewBinder implements ViewBinder<TopicView.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, TopicView.ViewHolder target, Object source) {
    return new TopicViewHolderBinder<>(target, finder, source);
  }
}
