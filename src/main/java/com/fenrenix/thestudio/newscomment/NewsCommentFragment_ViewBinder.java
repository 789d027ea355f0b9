/*
 * Binds a NewsCommentFragment's views by returning a NewsCommentFragmentBinder built from the
 * finder and source.
 */
package com.fenrenix.thestudio.newscomment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewsCommentFragment_ViewBinder implements ViewBinder<NewsCommentFragment> {
  @Override public Unbinder bind(Finder finder, NewsCommentFragment target, Object source) {
    return new NewsCommentFragmentBinder<>(target, finder, source);
  }
}
