/*
 * Implements ButterKnife's ViewBinder for the keyword activity: each bind call returns a new
 * unbinder that has already looked up the title view.
 */
package com.fenrenix.thestudio.keywordlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class KeywordListActivity_ViewBinder implements ViewBinder<KeywordListActivity> {
  @Override
  public Unbinder bind(Finder finder, KeywordListActivity target, Object source) {
    return new KeywordListActivityUnbinder<>(target, finder, source);
  }
}
