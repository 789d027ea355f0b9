/*
 * Binds the info dialog holder's seven view fields and later clears them. The constructor looks
 * each view up by id in source and casts it to the field's type; unbind sets every field, then the
 * stored target, to null.
 */
package com.fenrenix.thestudio.program;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class ProgramDialogViewHolderUnbinder<T extends ProgramDialogViewHolder> implements Unbinder {
  protected T target;

  public ProgramDialogViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails here, and the quoted
    // field name labels the failure message.
    target.mBack = finder.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mChannel = finder.findRequiredViewAsType(source, R.id.channel, "field 'mChannel'", TextView.class);
    target.mChannelText = finder.findRequiredViewAsType(source, R.id.channel_text, "field 'mChannelText'", TextView.class);
    target.mTimeText = finder.findRequiredViewAsType(source, R.id.time_text, "field 'mTimeText'", TextView.class);
    target.mIntroduceText = finder.findRequiredViewAsType(source, R.id.introduce_text, "field 'mIntroduceText'", TextView.class);
    target.mIntroduce = finder.findRequiredViewAsType(source, R.id.introduce, "field 'mIntroduce'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end, a second unbind call reaches this check and throws, so
    // each instance can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.mTitle = null;
    target.mChannel = null;
    target.mChannelText = null;
    target.mTimeText = null;
    target.mIntroduceText = null;
    target.mIntroduce = null;

    this.target = null;
  }
}
