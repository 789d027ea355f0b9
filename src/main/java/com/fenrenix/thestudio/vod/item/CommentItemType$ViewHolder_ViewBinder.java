/*
 * Hands ButterKnife's bind call for the comment row holder to CommentViewHolderUnbinder, which
 * looks up the row views and can later clear them.
 */
package com.fenrenix.thestudio.vod.item;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentItemType$ViewHolder_ViewBinder implements ViewBinder<CommentItemType.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, CommentItemType.ViewHolder target, Object source) {
    return new CommentViewHolderUnbinder<>(target, finder, source);
  }
}
