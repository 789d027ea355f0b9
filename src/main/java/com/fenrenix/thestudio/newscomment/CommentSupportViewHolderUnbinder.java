/*
 * Looks up the three TextViews of the comment action dialog (R.id.replay, report and cancel) from
 * a source view and stores them on a CommentSupportViewHolder, then clears them on unbind. The
 * holder is kept in target so unbind can null the same fields it set.
 */
package com.fenrenix.thestudio.newscomment;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class CommentSupportViewHolderUnbinder<T extends CommentSupportViewHolder> implements Unbinder {
  protected T target;

  public CommentSupportViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Required lookups fail at bind time with an error naming the field when the layout lacks the
    // id, instead of leaving the field null.
    target.mReplay = finder.findRequiredViewAsType(source, R.id.replay, "field 'mReplay'", TextView.class);
    target.mReport = finder.findRequiredViewAsType(source, R.id.report, "field 'mReport'", TextView.class);
    target.mCancel = finder.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mReplay = null;
    target.mReport = null;
    target.mCancel = null;

    this.target = null;
  }
}
