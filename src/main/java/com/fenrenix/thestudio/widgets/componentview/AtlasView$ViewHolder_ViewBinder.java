/*
 * Supplies the view binding for AtlasView.ViewHolder by passing the holder, finder and source
 * object to AtlasViewHolderBinder and returning its Unbinder.
 */
package com.fenrenix.thestudio.widgets.componentview;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AtlasView$ViewHolder_ViewBinder implements ViewBinder<AtlasView.ViewHolder> {
  @Override public Unbinder bind(Finder finder, AtlasView.ViewHolder target, Object source) {
    return new AtlasViewHolderBinder<>(target, finder, source);
  }
}
