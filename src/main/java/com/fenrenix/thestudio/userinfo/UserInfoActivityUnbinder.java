/*
 * Binds views for UserInfoActivity: the constructor finds the title view by id and stores it in
 * mTitle. unbind clears that field and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.fenrenix.thestudio.userinfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

public class UserInfoActivityUnbinder<T extends UserInfoActivity> implements Unbinder {
  protected T target;

  public UserInfoActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;

    this.target = null;
  }
}
