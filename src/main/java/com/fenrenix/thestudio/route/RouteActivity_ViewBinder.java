/*
 * Lets ButterKnife bind RouteActivity by returning a RouteActivityUnbinder, whose constructor
 * looks up the views right away.
 */
package com.fenrenix.thestudio.route;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RouteActivity_ViewBinder implements ViewBinder<RouteActivity> {

    @Override
    public Unbinder bind(Finder finder, RouteActivity target, Object source) {
        return new RouteActivityUnbinder<>(target, finder, source);
    }
}
