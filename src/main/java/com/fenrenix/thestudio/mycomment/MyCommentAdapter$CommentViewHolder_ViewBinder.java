/*
 * bind() fills a comment row holder's views by constructing its unbinder, whose constructor does
 * every lookup, and hands that unbinder back so the views can be cleared later.
 */
package com.fenrenix.thestudio.mycomment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyCommentAdapter$CommentViewHolder_ViewBinder implements ViewBinder<MyCommentAdapter.CommentViewHolder> {
    @Override public Unbinder bind(Finder finder, MyCommentAdapter.CommentViewHolder target, Object source) {
        return new CommentViewHolderUnbinder<>(target, finder, source);
    }
}
