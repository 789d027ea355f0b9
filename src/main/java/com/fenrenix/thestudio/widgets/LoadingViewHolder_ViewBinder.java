/*
 * Tells ButterKnife how to bind a LoadingViewHolder. bind wraps the target, finder and source in a
 * LoadingViewHolderBinding and returns it as the Unbinder.
 */
package com.fenrenix.thestudio.widgets;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoadingViewHolder_ViewBinder implements ViewBinder<LoadingViewHolder> {

    @Override
    public Unbinder bind(final Finder finder, final LoadingViewHolder target, Object source) {
        return new LoadingViewHolderBinding<>(target, finder, source);
    }
}
