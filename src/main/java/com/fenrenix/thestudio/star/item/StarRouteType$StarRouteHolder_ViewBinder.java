/*
 * Butter Knife's binding hook for StarRouteHolder: it builds a StarRouteHolderBinder, which fills
 * the nine views now and clears them in unbind.
 */
package com.fenrenix.thestudio.star.item;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StarRouteType$StarRouteHolder_ViewBinder implements ViewBinder<StarRouteType.StarRouteHolder> {
    @Override
    public Unbinder bind(Finder finder, StarRouteType.StarRouteHolder target, Object source) {
        return new StarRouteHolderBinder<>(target, finder, source);
    }
}
