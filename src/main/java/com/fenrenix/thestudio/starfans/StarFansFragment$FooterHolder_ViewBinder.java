package com.fenrenix.thestudio.starfans;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife entry point for FooterHolder; FooterHolderUnbinder binds its title view.
 */
public final class StarFansFragment$FooterHolder_ViewBinder implements ViewBinder<StarFansFragment.FooterHolder> {
  @Override
  public Unbinder bind(Finder finder, StarFansFragment.FooterHolder target, Object source) {
    return new FooterHolderUnbinder<>(target, finder, source);
  }
}
