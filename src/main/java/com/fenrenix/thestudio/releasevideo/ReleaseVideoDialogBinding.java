/*
 * Binds the video upload dialog's views into a ReleaseVideoDialogViewHolder and clears them again,
 * in the form Butterknife expects of an Unbinder.
 */
package com.fenrenix.thestudio.releasevideo;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class ReleaseVideoDialogBinding<T extends ReleaseVideoDialogViewHolder> implements Unbinder {
  protected T target;

  /**
   * Looks up each required view in source by id and assigns it to the holder's field. The quoted
   * field name only appears in the error Butterknife raises when a view is missing or of another
   * class.
   */
  public ReleaseVideoDialogBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mUpload = finder.findRequiredViewAsType(source, R.id.upload, "field 'mUpload'", LinearLayout.class);
    target.mOk = finder.findRequiredViewAsType(source, R.id.ok, "field 'mOk'", TextView.class);
    target.mFinish = finder.findRequiredViewAsType(source, R.id.finish, "field 'mFinish'", LinearLayout.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mProgress = finder.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mCancel = finder.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
    target.mMsg = finder.findRequiredViewAsType(source, R.id.msg, "field 'mMsg'", TextView.class);
    target.mUpNewsTitle = finder.findRequiredViewAsType(source, R.id.up_news_title, "field 'mUpNewsTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUpload = null;
    target.mOk = null;
    target.mFinish = null;
    target.mTitle = null;
    target.mProgress = null;
    target.mCancel = null;
    target.mMsg = null;
    target.mUpNewsTitle = null;

    // Cleared last so that the check above catches any repeated unbind.
    this.target = null;
  }
}
