/*
 * ButterKnife binder for FailNewsAdapter.FailNewsViewHolder: bind builds a
 * FailNewsViewHolderUnbinder, which fills the holder's view fields from source, and returns it so
 * those fields can be cleared later.
 */
package com.fenrenix.thestudio.failnews;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FailNewsAdapter$FailNewsViewHolder_ViewBinder implements ViewBinder<FailNewsAdapter.FailNewsViewHolder> {
    @Override public Unbinder bind(Finder finder, FailNewsAdapter.FailNewsViewHolder target, Object source) {
        return new FailNewsViewHolderUnbinder<>(target, finder, source);
    }
}
