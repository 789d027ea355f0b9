/*
 * Plugs the fragment into ButterKnife's binding. bind returns a StarSquareUnbinder, whose
 * constructor performs the view lookups on the target.
 */
package com.fenrenix.thestudio.starsquare;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StarSquareFragment_ViewBinder implements ViewBinder<StarSquareFragment> {
  @Override public Unbinder bind(Finder finder, StarSquareFragment target, Object source) {
    return new StarSquareUnbinder<>(target, finder, source);
  }
}
