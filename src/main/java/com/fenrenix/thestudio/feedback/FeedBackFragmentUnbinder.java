/*
 * Wires the feedback fragment's ten view fields from a source view by id, and each lookup requires
 * the view to exist with the stated type. The description string names the field in that failure's
 * message. unbind clears all ten and then drops the target reference, so calling unbind again
 * throws IllegalStateException. The fragment compares clicked views against these fields by
 * identity, so they must be the same views that are displayed.
 */
package com.fenrenix.thestudio.feedback;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class FeedBackFragmentUnbinder<T extends FeedBackFragment> implements Unbinder {
  protected T target;

  public FeedBackFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mDevice = finder.findRequiredViewAsType(source, R.id.device, "field 'mDevice'", TextView.class);
    target.mProgress = finder.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", TextView.class);
    target.mContent = finder.findRequiredViewAsType(source, R.id.content, "field 'mContent'", EditText.class);
    target.mBug = finder.findRequiredViewAsType(source, R.id.bug, "field 'mBug'", TextView.class);
    target.mFunction = finder.findRequiredViewAsType(source, R.id.function, "field 'mFunction'", TextView.class);
    target.mOther = finder.findRequiredViewAsType(source, R.id.other, "field 'mOther'", TextView.class);
    target.mCommit = finder.findRequiredViewAsType(source, R.id.commit, "field 'mCommit'", TextView.class);
    target.mAdd = finder.findRequiredViewAsType(source, R.id.add, "field 'mAdd'", ImageView.class);
    target.mImg = finder.findRequiredViewAsType(source, R.id.img, "field 'mImg'", NetImageView.class);
    target.mContact = finder.findRequiredViewAsType(source, R.id.contact, "field 'mContact'", EditText.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDevice = null;
    target.mProgress = null;
    target.mContent = null;
    target.mBug = null;
    target.mFunction = null;
    target.mOther = null;
    target.mCommit = null;
    target.mAdd = null;
    target.mImg = null;
    target.mContact = null;

    // Nulling target marks the bindings as cleared, which the check at the top of unbind relies
    // on.
    this.target = null;
  }
}
