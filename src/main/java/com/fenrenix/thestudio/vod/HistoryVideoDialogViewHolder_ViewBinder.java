/*
 * Supplies the view binder for HistoryVideoDialogViewHolder.
 */
package com.fenrenix.thestudio.vod;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryVideoDialogViewHolder_ViewBinder implements ViewBinder<HistoryVideoDialogViewHolder> {
  @Override
  public Unbinder bind(Finder finder, HistoryVideoDialogViewHolder target, Object source) {
    // Each bind returns a new binding that holds the target, the finder and the source.
    return new HistoryVideoDialogBinding<>(target, finder, source);
  }
}
