package com.fenrenix.thestudio.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class HomeFragment_ViewBinder implements ViewBinder<HomeFragment> {
  /**
   * Each bind returns a new HomeFragmentUnbinder, which assigns the seven views.
   */
  @Override
  public Unbinder bind(Finder finder, HomeFragment target, Object source) {
    return new HomeFragmentUnbinder<>(target, finder, source);
  }
}
