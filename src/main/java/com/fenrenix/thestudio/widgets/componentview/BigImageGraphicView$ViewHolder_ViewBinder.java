/*
 * Supplies the view binding for BigImageGraphicView.ViewHolder by passing the holder, finder and
 * source object to BigImageGraphicViewHolderBinder and returning its Unbinder.
 */
package com.fenrenix.thestudio.widgets.componentview;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BigImageGraphicView$ViewHolder_ViewBinder implements ViewBinder<BigImageGraphicView.ViewHolder> {
  @Override public Unbinder bind(Finder finder, BigImageGraphicView.ViewHolder target, Object source) {
    return new BigImageGraphicViewHolderBinder<>(target, finder, source);
  }
}
