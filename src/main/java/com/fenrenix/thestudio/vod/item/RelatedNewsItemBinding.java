/*
 * Wires the title TextView of a RelatedNewsItemType.ViewHolder through Butterknife's Finder, and
 * unbind clears that reference again so the holder no longer points at the view.
 */
package com.fenrenix.thestudio.vod.item;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class RelatedNewsItemBinding<T extends RelatedNewsItemType.ViewHolder> implements Unbinder {
    protected T target;

    public RelatedNewsItemBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mTitle = finder.findRequiredViewAsType(source,R.id.title,"field 'mTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call finds target already null and throws, so each binding can be
        // unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitle = null;

        this.target = null;
    }
}
