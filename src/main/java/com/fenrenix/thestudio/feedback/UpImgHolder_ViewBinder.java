/*
 * Binds an UpImgHolder by returning an unbinder that performs the seven view lookups in its
 * constructor.
 */
package com.fenrenix.thestudio.feedback;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UpImgHolder_ViewBinder implements ViewBinder<UpImgHolder> {
  @Override public Unbinder bind(Finder finder, UpImgHolder target, Object source) {
    return new UpImgHolderUnbinder<>(target, finder, source);
  }
}
