/*
 * Entry point for binding FindPasswordActivity: bind() does the view lookup at once by
 * constructing the unbinder, and returns it so the caller can clear the binding later.
 */
package com.fenrenix.thestudio.findpassword;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class FindPasswordActivity_ViewBinder implements ViewBinder<FindPasswordActivity> {
  @Override
  public Unbinder bind(Finder finder, FindPasswordActivity target, Object source) {
    return new FindPasswordActivityUnbinder<>(target, finder, source);
  }
}
