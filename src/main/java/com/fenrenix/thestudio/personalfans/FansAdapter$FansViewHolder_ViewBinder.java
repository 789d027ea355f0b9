/*
 * ButterKnife binder for the adapter's row holder. Constructing a FansViewHolderUnbinder fills the
 * holder's four view fields, and that unbinder is returned.
 */
package com.fenrenix.thestudio.personalfans;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FansAdapter$FansViewHolder_ViewBinder implements ViewBinder<FansAdapter.FansViewHolder> {
  @Override 
  public Unbinder bind(Finder finder, FansAdapter.FansViewHolder target, Object source) {
    return new FansViewHolderUnbinder<>(target, finder, source);
  }
}
