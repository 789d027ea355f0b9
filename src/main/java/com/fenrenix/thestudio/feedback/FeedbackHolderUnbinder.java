/*
 * Looks up the picture dialog's three buttons by id in the constructor and clears them in unbind.
 * FeedbackHolder compares clicked views with these fields by identity, so they must be the views
 * shown. After the first unbind target is null, so a second call throws IllegalStateException.
 */
package com.fenrenix.thestudio.feedback;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class FeedbackHolderUnbinder<T extends FeedbackHolder> implements Unbinder {
  protected T target;

  public FeedbackHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mDel = finder.findRequiredViewAsType(source, R.id.del, "field 'mDel'", TextView.class);
    target.mReplace = finder.findRequiredViewAsType(source, R.id.replace, "field 'mReplace'", TextView.class);
    target.mCancel = finder.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDel = null;
    target.mReplace = null;
    target.mCancel = null;

    this.target = null;
  }
}
