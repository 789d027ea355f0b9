/*
 * Binds a StarTeamHolder's mTeam field to the RecyclerView with id team and clears it in unbind;
 * unbinding twice throws because target is then null.
 */
package com.fenrenix.thestudio.star.item;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class StarTeamHolderBinder<T extends StarTeamType.StarTeamHolder> implements Unbinder {
    protected T target;

    public StarTeamHolderBinder(T target, Finder finder, Object source) {
        this.target = target;
        // The view with id team must be a RecyclerView, or the lookup throws.
        target.mTeam = finder.findRequiredViewAsType(source, R.id.team, "field 'mTeam'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mTeam = null;
        this.target = null;
    }
}
