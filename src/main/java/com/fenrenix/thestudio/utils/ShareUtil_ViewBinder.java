/*
 * Lets ButterKnife bind a ShareUtil by creating a ShareUtil_ViewBinding for the target, finder and
 * source it is given.
 */
package com.fenrenix.thestudio.utils;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShareUtil_ViewBinder implements ViewBinder<ShareUtil> {
  @Override public Unbinder bind(Finder finder, ShareUtil target, Object source) {
    return new ShareUtil_ViewBinding<>(target, finder, source);
  }
}
