/*
 * ButterKnife binder for ShortcutView; binding happens inside the ShortcutViewUnbinder
 * constructor, and the returned object undoes it.
 */
package com.fenrenix.thestudio.shortcut;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShortcutView_ViewBinder implements ViewBinder<ShortcutView> {
  @Override
  public Unbinder bind(Finder finder, final ShortcutView target, Object source) {
    return new ShortcutViewUnbinder<>(target, finder, source);
  }
}
