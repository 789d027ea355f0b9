/*
 * bind passes the fragment and its view source to ProgramFragmentUnbinder, which does the three
 * lookups and can undo them.
 */
package com.fenrenix.thestudio.program;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProgramFragment_ViewBinder implements ViewBinder<ProgramFragment> {
  @Override
  public Unbinder bind(Finder finder, ProgramFragment target, Object source) {
    return new ProgramFragmentUnbinder<>(target, finder, source);
  }
}
