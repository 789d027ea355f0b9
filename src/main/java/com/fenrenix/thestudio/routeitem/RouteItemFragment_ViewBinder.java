/*
 * Gives ButterKnife the binder for RouteItemFragment; each bind call returns a new
 * RouteItemFragmentUnbinder that sets the fragment's view fields.
 */
package com.fenrenix.thestudio.routeitem;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RouteItemFragment_ViewBinder implements ViewBinder<RouteItemFragment> {
    @Override
    public Unbinder bind(Finder finder, RouteItemFragment target,
            Object source) {
        return new RouteItemFragmentUnbinder<>(target, finder, source);
    }
}
