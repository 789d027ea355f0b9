/*
 * Binds ChatActivity by constructing ChatActivityUnbinder, whose constructor looks up mTitle; the
 * returned Unbinder later clears it.
 */
package com.fenrenix.thestudio.chat;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class ChatActivity_ViewBinder implements butterknife.internal.ViewBinder<com.fenrenix.thestudio.chat.ChatActivity> {
  @Override
  public Unbinder bind(Finder finder, com.fenrenix.thestudio.chat.ChatActivity target, Object source) {
    return new ChatActivityUnbinder<>(target, finder, source);
  }
}
