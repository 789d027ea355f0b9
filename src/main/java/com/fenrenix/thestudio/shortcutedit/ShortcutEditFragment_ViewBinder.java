/*
 * Binds a ShortcutEditFragment by creating its unbinder, whose constructor does all the view
 * lookups and assignments.
 */
package com.fenrenix.thestudio.shortcutedit;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShortcutEditFragment_ViewBinder implements ViewBinder<ShortcutEditFragment> {

  @Override
  public Unbinder bind(Finder finder, ShortcutEditFragment target, Object source) {
    return new ShortcutEditFragmentUnbinder<>(target, finder, source);
  }
}
