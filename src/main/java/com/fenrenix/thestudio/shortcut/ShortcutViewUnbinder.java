/*
 * Binds ShortcutView's mItems, mScroll and mEdit by id in the constructor, and in unbind nulls
 * them and then the target.
 */
package com.fenrenix.thestudio.shortcut;

import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class ShortcutViewUnbinder<T extends ShortcutView> implements Unbinder {
  protected T target;

  public ShortcutViewUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // These lookups are required: a missing view, or one of another type such as an mEdit that is
    // not a ShortcutItemView, makes binding fail.
    target.mItems = finder.findRequiredViewAsType(source, R.id.items, "field 'mItems'", LinearLayout.class);
    target.mScroll = finder.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", HorizontalScrollView.class);
    target.mEdit = finder.findRequiredViewAsType(source, R.id.edit, "field 'mEdit'", ShortcutItemView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Reached on a second unbind, after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItems = null;
    target.mScroll = null;
    target.mEdit = null;

    this.target = null;
  }
}
