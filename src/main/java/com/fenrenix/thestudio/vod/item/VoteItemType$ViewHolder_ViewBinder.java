/*
 * Passes ButterKnife's bind call for the vote row holder to VoteItemBinding, handing over the
 * finder, target and source.
 */
package com.fenrenix.thestudio.vod.item;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VoteItemType$ViewHolder_ViewBinder implements ViewBinder<VoteItemType.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, VoteItemType.ViewHolder target, Object source) {
    return new VoteItemBinding<>(target, finder, source);
  }
}
