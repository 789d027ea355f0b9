/*
 * Implements ButterKnife's ViewBinder for TopicListFragment by creating the unbinder, whose
 * constructor does the view lookups.
 */
package com.fenrenix.thestudio.topiclist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopicListFragment_ViewBinder implements ViewBinder<TopicListFragment> {
  @Override public Unbinder bind(Finder finder, TopicListFragment target, Object source) {
    return new TopicListFragmentUnbinder<>(target, finder, source);
  }
}
