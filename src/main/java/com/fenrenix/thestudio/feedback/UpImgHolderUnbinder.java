/*
 * Looks up the upload dialog's seven views by id in the constructor, each required to exist with
 * the stated type, and nulls them in unbind. The lookups run when UpImgHolder's onBindView binds
 * it, before the uploader is created, so progress and error callbacks find these fields set.
 * Unbinding twice throws IllegalStateException because target is cleared after the first call.
 */
package com.fenrenix.thestudio.feedback;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class UpImgHolderUnbinder<T extends UpImgHolder> implements Unbinder {
  protected T target;

  public UpImgHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mUpload = finder.findRequiredViewAsType(source, R.id.upload, "field 'mUpload'", LinearLayout.class);
    target.mOk = finder.findRequiredViewAsType(source, R.id.ok, "field 'mOk'", TextView.class);
    target.mFinish = finder.findRequiredViewAsType(source, R.id.finish, "field 'mFinish'", LinearLayout.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTotal = finder.findRequiredViewAsType(source, R.id.total, "field 'mTotal'", TextView.class);
    target.mProgress = finder.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mCancel = finder.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUpload = null;
    target.mOk = null;
    target.mFinish = null;
    target.mTitle = null;
    target.mTotal = null;
    target.mProgress = null;
    target.mCancel = null;

    this.target = null;
  }
}
