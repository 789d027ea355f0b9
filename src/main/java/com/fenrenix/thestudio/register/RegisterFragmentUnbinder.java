/*
 * Binds the six RegisterFragment views (the warning text, three input fields, and the send-code
 * and next buttons) by id into the fragment's fields, and nulls them all on unbind. Each lookup is
 * required, so a missing id or a wrong view type makes binding fail. After unbind, the target is
 * cleared and a repeated unbind throws IllegalStateException.
 */
package com.fenrenix.thestudio.register;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.CanClearEditText;

public class RegisterFragmentUnbinder<T extends RegisterFragment> implements Unbinder {
  protected T target;

  public RegisterFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvWarn = finder.findRequiredViewAsType(source, R.id.tv_warn, "field 'mTvWarn'", TextView.class);
    target.mEtMobile = finder.findRequiredViewAsType(source, R.id.et_mobile, "field 'mEtMobile'", CanClearEditText.class);
    target.mEtPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", CanClearEditText.class);
    target.mEtCode = finder.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", CanClearEditText.class);
    target.mTvSendCode = finder.findRequiredViewAsType(source, R.id.tv_send_code, "field 'mTvSendCode'", TextView.class);
    target.mTvNext = finder.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvWarn = null;
    target.mEtMobile = null;
    target.mEtPassword = null;
    target.mEtCode = null;
    target.mTvSendCode = null;
    target.mTvNext = null;

    // Clearing target is what the null check above relies on to detect a repeated unbind.
    this.target = null;
  }
}
