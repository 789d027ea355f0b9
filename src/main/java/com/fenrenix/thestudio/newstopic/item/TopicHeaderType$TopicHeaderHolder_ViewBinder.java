/*
 * Implements butterknife's ViewBinder for TopicHeaderHolder by handing the lookups to a new
 * TopicHeaderHolderBinder, which is returned as the Unbinder.
 */
package com.fenrenix.thestudio.newstopic.item;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopicHeaderType$TopicHeaderHolder_ViewBinder implements ViewBinder<TopicHeaderType.TopicHeaderHolder> {
  @Override
  public Unbinder bind(Finder finder, TopicHeaderType.TopicHeaderHolder target, Object source) {
    return new TopicHeaderHolderBinder<>(target, finder, source);
  }
}
