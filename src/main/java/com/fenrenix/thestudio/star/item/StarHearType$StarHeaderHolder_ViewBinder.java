/*
 * Butter Knife's binding hook for StarHeaderHolder: it passes finder, holder and source to
 * StarHeaderHolderBinder and returns that binder for later unbinding.
 */
package com.fenrenix.thestudio.star.item;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StarHearType$StarHeaderHolder_ViewBinder implements ViewBinder<StarHearType.StarHeaderHolder> {
    @Override
    public Unbinder bind(Finder finder, StarHearType.StarHeaderHolder target, Object source) {
        return new StarHeaderHolderBinder<>(target, finder, source);
    }
}
