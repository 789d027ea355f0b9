/*
 * Returns a SettingHolderUnbinder built from the finder and source for the given dialog holder.
 */
package com.fenrenix.thestudio.setting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingHolder_ViewBinder implements ViewBinder<SettingHolder> {
  @Override public Unbinder bind(Finder finder, SettingHolder target, Object source) {
    return new SettingHolderUnbinder<>(target, finder, source);
  }
}
