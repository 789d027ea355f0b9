/*
 * Assigns the icon and name views of a team item holder by id when constructed and clears them on
 * unbind. Both lookups are required and type-checked, so the row layout must provide both ids with
 * matching view classes.
 */
package com.fenrenix.thestudio.star;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class TeamItemHolderUnbinder<T extends TeamAdapter.TeamItemHolder> implements Unbinder {
    protected T target;

    public TeamItemHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mIcon = finder.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", NetImageView.class);
        target.mName = finder.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding a second time throws, because the first call has already released the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIcon = null;
        target.mName = null;

        this.target = null;
    }
}
