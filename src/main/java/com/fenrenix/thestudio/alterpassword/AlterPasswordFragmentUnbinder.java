/*
 * The constructor looks up the fragment's four views by id: the old and new password fields as
 * CanClearEditText, and the finish and warning views as TextView. unbind nulls all four and drops
 * the target. Each lookup is required, so a layout without one of these ids fails to bind.
 */
package com.fenrenix.thestudio.alterpassword;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.CanClearEditText;

public class AlterPasswordFragmentUnbinder<T extends AlterPasswordFragment> implements Unbinder
{
  protected T target;

  public AlterPasswordFragmentUnbinder(T target, Finder finder, Object source)
  {
    this.target = target;

    target.mEtOld = finder.findRequiredViewAsType(source, R.id.et_old, "field 'mEtOld'", CanClearEditText.class);
    target.mEtNew = finder.findRequiredViewAsType(source, R.id.et_new, "field 'mEtNew'", CanClearEditText.class);
    target.mTvFinish = finder.findRequiredViewAsType(source, R.id.tv_finish, "field 'mTvFinish'", TextView.class);
    target.mTvWarn = finder.findRequiredViewAsType(source, R.id.tv_warn, "field 'mTvWarn'", TextView.class);
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtOld = null;
    target.mEtNew = null;
    target.mTvFinish = null;
    target.mTvWarn = null;

    this.target = null;
  }
}
