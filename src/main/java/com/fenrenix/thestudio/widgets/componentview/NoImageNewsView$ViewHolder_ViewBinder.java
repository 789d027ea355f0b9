/*
 * Connects ButterKnife to NoImageNewsView.ViewHolder. bind passes the target, finder and source to
 * a new NoImageNewsViewHolderBinder and returns it as the Unbinder.
 */
package com.fenrenix.thestudio.widgets.componentview;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NoImageNewsView$ViewHolder_ViewBinder implements ViewBinder<NoImageNewsView.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, NoImageNewsView.ViewHolder target, Object source) {
    return new NoImageNewsViewHolderBinder<>(target, finder, source);
  }
}
