/*
 * Butter Knife's binding hook for StarTeamHolder: it delegates to StarTeamHolderBinder, which sets
 * mTeam now and clears it in unbind.
 */
package com.fenrenix.thestudio.star.item;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StarTeamType$StarTeamHolder_ViewBinder implements ViewBinder<StarTeamType.StarTeamHolder> {
    @Override
    public Unbinder bind(Finder finder, StarTeamType.StarTeamHolder target, Object source) {
        return new StarTeamHolderBinder<>(target, finder, source);
    }
}
