/*
 * Lets ButterKnife bind RouteFragment by returning a RouteFragmentUnbinder, whose constructor
 * looks up all seven views at once.
 */
package com.fenrenix.thestudio.route;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RouteFragment_ViewBinder implements ViewBinder<RouteFragment> {

    @Override
    public Unbinder bind(Finder finder, RouteFragment target, Object source) {
        return new RouteFragmentUnbinder<>(target, finder, source);
    }
}
