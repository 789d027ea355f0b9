/*
 * Supplies the view binding for FocusImageView.ViewHolder by passing the holder, finder and source
 * object to FocusImageViewHolderBinder and returning its Unbinder.
 */
package com.fenrenix.thestudio.widgets.componentview;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FocusImageView$ViewHolder_ViewBinder implements ViewBinder<FocusImageView.ViewHolder> {
  @Override public Unbinder bind(Finder finder, FocusImageView.ViewHolder target, Object source) {
    return new FocusImageViewHolderBinder<>(target, finder, source);
  }
}
