/*
 * Sends ButterKnife's bind call for the share row holder to ShareItemBinding, passing the finder,
 * target and source on unchanged.
 */
package com.fenrenix.thestudio.vod.item;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShareItemType$ViewHolder_ViewBinder implements ViewBinder<ShareItemType.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ShareItemType.ViewHolder target, Object source) {
    return new ShareItemBinding<>(target, finder, source);
  }
}
