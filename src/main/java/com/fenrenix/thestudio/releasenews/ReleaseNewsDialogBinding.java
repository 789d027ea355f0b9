/*
 * Binds nine views of the release-news dialog layout onto a ReleaseNewsDialogViewHolder: two
 * LinearLayout containers, six TextViews and a ProgressBar. The constructor does every lookup at
 * once through the Finder's required form, so a layout missing any of these ids fails as soon as
 * the binding is created. unbind nulls each field and then the target, which makes a second unbind
 * throw instead of running twice.
 */
package com.fenrenix.thestudio.releasenews;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class ReleaseNewsDialogBinding<T extends ReleaseNewsDialogViewHolder> implements Unbinder {
  protected T target;

  public ReleaseNewsDialogBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mUpload = finder.findRequiredViewAsType(source, R.id.upload, "field 'mUpload'", LinearLayout.class);
    target.mOk = finder.findRequiredViewAsType(source, R.id.ok, "field 'mOk'", TextView.class);
    target.mFinish = finder.findRequiredViewAsType(source, R.id.finish, "field 'mFinish'", LinearLayout.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTotal = finder.findRequiredViewAsType(source, R.id.total, "field 'mTotal'", TextView.class);
    target.mProgress = finder.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mCancel = finder.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
    target.mMsg = finder.findRequiredViewAsType(source, R.id.msg, "field 'mMsg'", TextView.class);
    target.mUpNewsTitle = finder.findRequiredViewAsType(source, R.id.up_news_title, "field 'mUpNewsTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means this binding was already unbound; the check turns a repeat call into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUpload = null;
    target.mOk = null;
    target.mFinish = null;
    target.mTitle = null;
    target.mTotal = null;
    target.mProgress = null;
    target.mCancel = null;
    target.mMsg = null;
    target.mUpNewsTitle = null;

    // Clearing the target last is what lets the check above detect the repeat call.
    this.target = null;
  }
}
