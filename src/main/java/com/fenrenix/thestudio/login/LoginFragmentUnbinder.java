/*
 * Fills the eight views LoginFragment uses by id: the warning text, the login, forgot-password and
 * three platform buttons, and the two input fields. Finder throws if any is missing or of another
 * type. unbind nulls every field and the target, so the fragment keeps no view references after
 * unbinding; a second call throws IllegalStateException. Each new @BindView field in LoginFragment
 * needs a matching lookup here and a matching reset in unbind.
 */
package com.fenrenix.thestudio.login;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.CanClearEditText;

public class LoginFragmentUnbinder<T extends LoginFragment> implements Unbinder {
  protected T target;

  public LoginFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvWarn = finder.findRequiredViewAsType(source, R.id.tv_warn, "field 'mTvWarn'", TextView.class);
    target.mTvLogin = finder.findRequiredViewAsType(source, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    target.mTvForget = finder.findRequiredViewAsType(source, R.id.tv_forget, "field 'mTvForget'", TextView.class);
    target.mTvWeixin = finder.findRequiredViewAsType(source, R.id.tv_weixin, "field 'mTvWeixin'", TextView.class);
    target.mTvSina = finder.findRequiredViewAsType(source, R.id.tv_sina, "field 'mTvSina'", TextView.class);
    target.mTvQq = finder.findRequiredViewAsType(source, R.id.tv_qq, "field 'mTvQq'", TextView.class);
    target.mEtMobile = finder.findRequiredViewAsType(source, R.id.et_mobile, "field 'mEtMobile'", CanClearEditText.class);
    target.mEtPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", CanClearEditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvWarn = null;
    target.mTvLogin = null;
    target.mTvForget = null;
    target.mTvWeixin = null;
    target.mTvSina = null;
    target.mTvQq = null;
    target.mEtMobile = null;
    target.mEtPassword = null;

    this.target = null;
  }
}
