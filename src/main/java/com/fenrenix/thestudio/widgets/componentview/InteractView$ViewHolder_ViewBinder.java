/*
 * Connects ButterKnife to InteractView.ViewHolder. bind passes the target, finder and source to a
 * new InteractViewHolderBinder and returns it as the Unbinder.
 */
package com.fenrenix.thestudio.widgets.componentview;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InteractView$ViewHolder_ViewBinder implements ViewBinder<InteractView.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, InteractView.ViewHolder target, Object source) {
    return new InteractViewHolderBinder<>(target, finder, source);
  }
}
