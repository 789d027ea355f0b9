/*
 * Binds the title view of a RegisterActivity into its mTitle field on construction and clears that
 * field on unbind. The target reference is dropped after unbinding, so a second unbind call throws
 * IllegalStateException.
 */
package com.fenrenix.thestudio.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

public class RegisterActivityUnbinder<T extends RegisterActivity> implements Unbinder {
  protected T target;

  public RegisterActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;

    this.target = null;
  }
}
