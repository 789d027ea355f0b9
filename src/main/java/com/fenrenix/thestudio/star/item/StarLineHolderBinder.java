/*
 * Binds the StarLineHolder's single title view by id and clears it in unbind; once target is null,
 * a repeat unbind throws.
 */
package com.fenrenix.thestudio.star.item;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class StarLineHolderBinder<T extends StarLineType.StarLineHolder> implements Unbinder {
    protected T target;

    public StarLineHolderBinder(T target, Finder finder, Object source) {
        this.target = target;
        // The layout must contain a TextView with id title, or the lookup throws.
        target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mTitle = null;
        this.target = null;
    }
}
