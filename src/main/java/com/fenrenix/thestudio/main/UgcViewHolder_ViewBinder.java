/*
 * ButterKnife binder for UgcViewHolder: bind builds a UgcViewHolderUnbinder from the finder,
 * holder and source, and returns it.
 */
package com.fenrenix.thestudio.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UgcViewHolder_ViewBinder implements ViewBinder<UgcViewHolder> {
  @Override public Unbinder bind(final Finder finder, final UgcViewHolder target, Object source) {
    return new UgcViewHolderUnbinder<>(target, finder, source);
  }
}
