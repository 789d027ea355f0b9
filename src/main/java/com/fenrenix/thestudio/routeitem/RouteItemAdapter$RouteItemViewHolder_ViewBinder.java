/*
 * Supplies ButterKnife with the binder for a route list row: each bind call builds a new
 * RouteItemViewHolderUnbinder, which looks up the row's views and can later clear them.
 */
package com.fenrenix.thestudio.routeitem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RouteItemAdapter$RouteItemViewHolder_ViewBinder implements ViewBinder<RouteItemAdapter.RouteItemViewHolder> {
    @Override
    public Unbinder bind(Finder finder, RouteItemAdapter.RouteItemViewHolder target,
            Object source) {
        return new RouteItemViewHolderUnbinder<>(target, finder, source);
    }
}
