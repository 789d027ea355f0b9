/*
 * Fills LoginActivity's register link and title bar by id, and Finder throws if a required view is
 * missing or of another type. unbind clears both fields and the target; calling it a second time
 * throws IllegalStateException.
 */
package com.fenrenix.thestudio.login;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

public class LoginActivityUnbinder<T extends LoginActivity> implements Unbinder {
  protected T target;

  public LoginActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvRegister = finder.findRequiredViewAsType(source, R.id.tv_register, "field 'mTvRegister'", TextView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvRegister = null;
    target.mTitle = null;

    this.target = null;
  }
}
