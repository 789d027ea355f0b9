/*
 * The constructor fills AlterPasswordActivity's mTitle from the view with id title, and unbind
 * clears that field and its own target reference.
 */
package com.fenrenix.thestudio.alterpassword;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

public class AlterPasswordActivityUnbinder<T extends AlterPasswordActivity> implements Unbinder
{
  protected T target;

  public AlterPasswordActivityUnbinder(T target, Finder finder, Object source)
  {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleView.class);
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;

    this.target = null;
  }
}
