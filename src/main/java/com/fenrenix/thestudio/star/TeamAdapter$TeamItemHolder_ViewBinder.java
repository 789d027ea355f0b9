/*
 * Creates a TeamItemHolderUnbinder for a team item holder. That unbinder looks up and assigns the
 * holder's views at construction and clears them when unbind is called.
 */
package com.fenrenix.thestudio.star;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeamAdapter$TeamItemHolder_ViewBinder implements ViewBinder<TeamAdapter.TeamItemHolder> {
    @Override
    public Unbinder bind(Finder finder, TeamAdapter.TeamItemHolder target, Object source) {
        return new TeamItemHolderUnbinder<>(target, finder, source);
    }
}
