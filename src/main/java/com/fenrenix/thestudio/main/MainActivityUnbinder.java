/*
 * Binds MainActivity's mFragment and mBottom by looking up the required fragment and bottom views
 * in the source. unbind nulls both fields and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.fenrenix.thestudio.main;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.shortcut.ShortcutView;

public class MainActivityUnbinder<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mFragment = finder.findRequiredViewAsType(source, R.id.fragment, "field 'mFragment'", FrameLayout.class);
    target.mBottom = finder.findRequiredViewAsType(source, R.id.bottom, "field 'mBottom'", ShortcutView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFragment = null;
    target.mBottom = null;

    this.target = null;
  }
}
