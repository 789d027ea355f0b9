/*
 * Lets ButterKnife bind a MsgFragment by creating a MsgFragmentBinding, which also serves as the
 * returned Unbinder.
 */
package com.fenrenix.thestudio.msg;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MsgFragment_ViewBinder implements ViewBinder<MsgFragment> {
  @Override
  public Unbinder bind(Finder finder, MsgFragment target, Object source) {
    return new MsgFragmentBinding<>(target, finder, source);
  }
}
