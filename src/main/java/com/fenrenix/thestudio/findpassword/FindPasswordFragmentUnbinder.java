/*
 * Wires FindPasswordFragment's six view fields to the views with matching ids in the given source,
 * and checks that each is present and of its declared type. The fields are assigned directly, so
 * they must stay non-private in the fragment. unbind() sets all six back to null and clears the
 * target reference, and a second call throws IllegalStateException.
 */
package com.fenrenix.thestudio.findpassword;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.CanClearEditText;

// Generated code from Butter Knife. Do not modify!
public class FindPasswordFragmentUnbinder<T extends FindPasswordFragment> implements Unbinder {
  protected T target;

  public FindPasswordFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // A missing id makes Butter Knife throw, naming the field from the description string passed
    // here.
    target.mTvWarn = finder.findRequiredViewAsType(source, R.id.tv_warn, "field 'mTvWarn'", TextView.class);
    target.mEtMobile = finder.findRequiredViewAsType(source, R.id.et_mobile, "field 'mEtMobile'", CanClearEditText.class);
    target.mEtCode = finder.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", CanClearEditText.class);
    target.mTvSendCode = finder.findRequiredViewAsType(source, R.id.tv_send_code, "field 'mTvSendCode'", TextView.class);
    target.mEtPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", CanClearEditText.class);
    target.mTvFinish = finder.findRequiredViewAsType(source, R.id.tv_finish, "field 'mTvFinish'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvWarn = null;
    target.mEtMobile = null;
    target.mEtCode = null;
    target.mTvSendCode = null;
    target.mEtPassword = null;
    target.mTvFinish = null;

    this.target = null;
  }
}
