/*
 * Returns an unbinder for SettingActivity. The unbinder's constructor already performs the view
 * lookup, so binding happens inside this call.
 */
package com.fenrenix.thestudio.setting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingActivity_ViewBinder implements ViewBinder<SettingActivity> {
  @Override public Unbinder bind(Finder finder, SettingActivity target, Object source) {
    return new SettingActivityUnbinder<>(target, finder, source);
  }
}
