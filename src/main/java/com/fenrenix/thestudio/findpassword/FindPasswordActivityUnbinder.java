/*
 * Binds a FindPasswordActivity's mTitle field to the TitleView with id title in the given source
 * when it is constructed. unbind() clears that field and the target reference, and a second
 * unbind() throws IllegalStateException.
 */
package com.fenrenix.thestudio.findpassword;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

// Generated code from Butter Knife. Do not modify!
public class FindPasswordActivityUnbinder<T extends FindPasswordActivity> implements Unbinder {
  protected T target;

  public FindPasswordActivityUnbinder(T target, Finder finder, Object source) {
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
