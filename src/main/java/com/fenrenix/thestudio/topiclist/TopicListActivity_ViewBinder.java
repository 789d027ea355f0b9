/*
 * Implements ButterKnife's ViewBinder for TopicListActivity by creating the unbinder, whose
 * constructor does the view lookup.
 */
package com.fenrenix.thestudio.topiclist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopicListActivity_ViewBinder implements ViewBinder<TopicListActivity> {
  @Override public Unbinder bind(Finder finder, TopicListActivity target, Object source) {
    return new TopicListActivityUnbinder<>(target, finder, source);
  }
}
