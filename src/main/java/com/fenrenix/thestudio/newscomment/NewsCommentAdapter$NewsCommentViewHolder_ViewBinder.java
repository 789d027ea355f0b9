/*
 * Connects NewsCommentAdapter.NewsCommentViewHolder to ButterKnife binding by returning a
 * NewsCommentViewHolderUnbinder built from the target, finder and source view.
 */
package com.fenrenix.thestudio.newscomment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewsCommentAdapter$NewsCommentViewHolder_ViewBinder implements ViewBinder<NewsCommentAdapter.NewsCommentViewHolder> {
    @Override
    public Unbinder bind(Finder finder, NewsCommentAdapter.NewsCommentViewHolder target, Object source) {
        return new NewsCommentViewHolderUnbinder<>(target, finder, source);
    }
}
