/*
 * Fills the view field of a TextItemType.ViewHolder by delegating to TextViewHolderUnbinder, which
 * looks the view up and clears it on unbind.
 */
package com.fenrenix.thestudio.releasenews.item;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TextItemType$ViewHolder_ViewBinder implements ViewBinder<TextItemType.ViewHolder> {
  @Override public Unbinder bind(final Finder finder, final TextItemType.ViewHolder target, Object source) {
    return new TextViewHolderUnbinder<>(target, finder, source);
  }
}
