/*
 * Binds a ChatFragment by constructing ChatFragmentUnbinder, which does the view lookups and later
 * clears them.
 */
package com.fenrenix.thestudio.chat;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class ChatFragment_ViewBinder implements butterknife.internal.ViewBinder<com.fenrenix.thestudio.chat.ChatFragment> {
  @Override
  public Unbinder bind(Finder finder, com.fenrenix.thestudio.chat.ChatFragment target, Object source) {
    return new ChatFragmentUnbinder<>(target, finder, source);
  }
}
