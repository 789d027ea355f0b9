/*
 * Supplies the view binding for AdView.ViewHolder by passing the holder, finder and source object
 * to AdViewHolderBinder and returning its Unbinder.
 */
package com.fenrenix.thestudio.widgets.componentview;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdView$ViewHolder_ViewBinder implements ViewBinder<AdView.ViewHolder> {
  @Override public Unbinder bind(Finder finder, AdView.ViewHolder target, Object source) {
    return new AdViewHolderBinder<>(target, finder, source);
  }
}
