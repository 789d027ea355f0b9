/*
 * The constructor resolves the five views of AlterPhoneFragment by id: the warning, send-code and
 * next views as TextView, and the mobile and code fields as CanClearEditText. unbind nulls all
 * five and drops the target. Each lookup is required, so a layout missing one of these ids fails
 * to bind.
 */
package com.fenrenix.thestudio.alterphone;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.CanClearEditText;

public class AlterPhoneFragmentUnbinder<T extends AlterPhoneFragment> implements Unbinder
{
  protected T target;

  public AlterPhoneFragmentUnbinder(T target, Finder finder, Object source)
  {
    this.target = target;

    target.mTvWarn = finder.findRequiredViewAsType(source, R.id.tv_warn, "field 'mTvWarn'", TextView.class);
    target.mEtMobile = finder.findRequiredViewAsType(source, R.id.et_mobile, "field 'mEtMobile'", CanClearEditText.class);
    target.mEtCode = finder.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", CanClearEditText.class);
    target.mTvSendCode = finder.findRequiredViewAsType(source, R.id.tv_send_code, "field 'mTvSendCode'", TextView.class);
    target.mTvNext = finder.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvWarn = null;
    target.mEtMobile = null;
    target.mEtCode = null;
    target.mTvSendCode = null;
    target.mTvNext = null;

    this.target = null;
  }
}
