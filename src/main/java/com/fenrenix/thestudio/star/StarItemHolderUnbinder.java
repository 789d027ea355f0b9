/*
 * Binds the type and content text views of a star item holder when constructed and clears both on
 * unbind. The lookups are required, so both ids must exist in the row layout.
 */
package com.fenrenix.thestudio.star;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class StarItemHolderUnbinder<T extends StarItemAdapter.StarItemHolder> implements Unbinder {
    protected T target;

    public StarItemHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mType = finder.findRequiredViewAsType(source, R.id.type, "field 'mType'", TextView.class);
        target.mContent = finder.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Only one unbind is allowed per binding, and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mType = null;
        target.mContent = null;

        this.target = null;
    }
}
