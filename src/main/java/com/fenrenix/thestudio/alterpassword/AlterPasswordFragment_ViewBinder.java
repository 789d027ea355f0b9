/*
 * Binds an AlterPasswordFragment by returning a new AlterPasswordFragmentUnbinder, whose
 * constructor performs the view lookups against source.
 */
package com.fenrenix.thestudio.alterpassword;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlterPasswordFragment_ViewBinder implements ViewBinder<AlterPasswordFragment> {
  @Override public Unbinder bind(Finder finder, AlterPasswordFragment target, Object source) {
    return new AlterPasswordFragmentUnbinder<>(target, finder, source);
  }
}
