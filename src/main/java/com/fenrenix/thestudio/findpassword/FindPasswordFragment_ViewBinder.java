/*
 * Entry point for binding FindPasswordFragment: bind() does all six lookups at once by
 * constructing the unbinder, and returns it so they can be cleared later.
 */
package com.fenrenix.thestudio.findpassword;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class FindPasswordFragment_ViewBinder implements ViewBinder<FindPasswordFragment> {
  @Override
  public Unbinder bind(Finder finder, FindPasswordFragment target, Object source) {
    return new FindPasswordFragmentUnbinder<>(target, finder, source);
  }
}
