/*
 * Binds an AlterPhoneActivity by constructing an AlterPhoneActivityUnbinder, which performs the
 * lookups against source.
 */
package com.fenrenix.thestudio.alterphone;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlterPhoneActivity_ViewBinder implements ViewBinder<AlterPhoneActivity> {
  @Override public Unbinder bind(Finder finder, AlterPhoneActivity target, Object source) {
    return new AlterPhoneActivityUnbinder<>(target, finder, source);
  }
}
