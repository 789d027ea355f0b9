/*
 * Binds a ChatAdapter.ChatViewHolder by constructing ChatViewHolderUnbinder, which fills the
 * holder's eight view fields from source and can later null them.
 */
package com.fenrenix.thestudio.chat;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class ChatAdapter$ChatViewHolder_ViewBinder implements butterknife.internal.ViewBinder<com.fenrenix.thestudio.chat.ChatAdapter.ChatViewHolder> {
  @Override
  public Unbinder bind(Finder finder, com.fenrenix.thestudio.chat.ChatAdapter.ChatViewHolder target, Object source) {
    return new ChatViewHolderUnbinder<>(target, finder, source);
  }
}
