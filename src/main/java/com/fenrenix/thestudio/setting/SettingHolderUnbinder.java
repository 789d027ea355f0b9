/*
 * Binds the mTitle, mSure and mCancel text views of a setting holder and releases them: the
 * constructor fills the three fields, and unbind nulls them and then the target.
 */
package com.fenrenix.thestudio.setting;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class SettingHolderUnbinder<T extends SettingHolder> implements Unbinder {
  protected T target;

  public SettingHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSure = finder.findRequiredViewAsType(source, R.id.sure, "field 'mSure'", TextView.class);
    target.mCancel = finder.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mSure = null;
    target.mCancel = null;

    this.target = null;
  }
}
