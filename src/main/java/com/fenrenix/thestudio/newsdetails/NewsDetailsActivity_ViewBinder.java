/*
 * Lets ButterKnife bind NewsDetailsActivity by passing the target, finder and source to a new
 * NewsDetailsActivityBinding, which is returned as the Unbinder.
 */
package com.fenrenix.thestudio.newsdetails;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewsDetailsActivity_ViewBinder implements ViewBinder<NewsDetailsActivity> {
  @Override public Unbinder bind(Finder finder, final NewsDetailsActivity target, Object source) {
    return new NewsDetailsActivityBinding<>(target, finder, source);
  }
}
