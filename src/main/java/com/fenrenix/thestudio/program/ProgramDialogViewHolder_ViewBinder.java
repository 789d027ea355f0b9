/*
 * Entry point for binding a ProgramDialogViewHolder: bind delegates to
 * ProgramDialogViewHolderUnbinder, whose constructor does the view lookups and whose unbind undoes
 * them.
 */
package com.fenrenix.thestudio.program;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProgramDialogViewHolder_ViewBinder implements ViewBinder<ProgramDialogViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ProgramDialogViewHolder target, Object source) {
    return new ProgramDialogViewHolderUnbinder<>(target, finder, source);
  }
}
