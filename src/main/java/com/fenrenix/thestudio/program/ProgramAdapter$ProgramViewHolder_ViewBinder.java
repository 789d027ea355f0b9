/*
 * Connects a ProgramViewHolder to its views: bind passes the finder, holder and source to
 * ProgramViewHolderUnbinder, which does the lookups and later clears them.
 */
package com.fenrenix.thestudio.program;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProgramAdapter$ProgramViewHolder_ViewBinder implements ViewBinder<ProgramAdapter.ProgramViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ProgramAdapter.ProgramViewHolder target, Object source) {
    return new ProgramViewHolderUnbinder<>(target, finder, source);
  }
}
