/*
 * Binds an AlterPasswordActivity by constructing an AlterPasswordActivityUnbinder, whose
 * constructor does the view lookups against source.
 */
package com.fenrenix.thestudio.alterpassword;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlterPasswordActivity_ViewBinder implements ViewBinder<AlterPasswordActivity> {
  @Override public Unbinder bind(Finder finder, AlterPasswordActivity target, Object source) {
    return new AlterPasswordActivityUnbinder<>(target, finder, source);
  }
}
