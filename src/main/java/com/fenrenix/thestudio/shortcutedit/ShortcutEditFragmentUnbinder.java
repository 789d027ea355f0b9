/*
 * Fills in and clears ShortcutEditFragment's five view fields. The constructor looks up each view
 * by id in the given source as a required view of the expected type and assigns it to the target.
 * unbind nulls all five fields and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.fenrenix.thestudio.shortcutedit;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class ShortcutEditFragmentUnbinder<T extends ShortcutEditFragment> implements Unbinder {

  protected T target;

  public ShortcutEditFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mCancel = finder.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mComplete = finder.findRequiredViewAsType(source, R.id.complete, "field 'mComplete'", TextView.class);
    target.mTitleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", RelativeLayout.class);
    target.mShortcut = finder.findRequiredViewAsType(source, R.id.shortcut, "field 'mShortcut'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // target is null only after unbind has already run once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mCancel = null;
    target.mTitle = null;
    target.mComplete = null;
    target.mTitleBar = null;
    target.mShortcut = null;

    target = null;
  }
}
