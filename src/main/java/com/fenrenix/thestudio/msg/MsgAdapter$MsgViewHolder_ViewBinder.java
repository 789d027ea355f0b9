/*
 * Lets ButterKnife bind a MsgViewHolder by returning a MsgViewHolderBinding, which fills the
 * holder's view fields and serves as its Unbinder.
 */
package com.fenrenix.thestudio.msg;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MsgAdapter$MsgViewHolder_ViewBinder implements ViewBinder<MsgAdapter.MsgViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MsgAdapter.MsgViewHolder target, Object source) {
    return new MsgViewHolderBinding<>(target, finder, source);
  }
}
