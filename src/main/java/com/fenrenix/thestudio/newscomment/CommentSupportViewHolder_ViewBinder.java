/*
 * Connects CommentSupportViewHolder to ButterKnife binding by returning a
 * CommentSupportViewHolderUnbinder built from the target, finder and source view.
 */
package com.fenrenix.thestudio.newscomment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentSupportViewHolder_ViewBinder implements ViewBinder<CommentSupportViewHolder> {
    @Override
    public Unbinder bind(Finder finder, CommentSupportViewHolder target, Object source) {
        return new CommentSupportViewHolderUnbinder<>(target, finder, source);
    }
}
