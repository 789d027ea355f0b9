/*
 * Implements ButterKnife's ViewBinder for the keyword fragment: every bind call returns a new
 * unbinder that has already assigned all three view fields.
 */
package com.fenrenix.thestudio.keywordlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class KeywordListFragment_ViewBinder implements ViewBinder<KeywordListFragment> {
  @Override
  public Unbinder bind(Finder finder, KeywordListFragment target, Object source) {
    return new KeywordListFragmentUnbinder<>(target, finder, source);
  }
}
