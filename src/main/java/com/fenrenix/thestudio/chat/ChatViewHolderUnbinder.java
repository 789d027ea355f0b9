/*
 * Binds the eight view fields of a ChatAdapter.ChatViewHolder: the left avatar, text, date and
 * container, plus the matching right set. unbind clears them. The constructor fills every field
 * before returning, and unbind nulls the same eight, so the two lists must stay in step.
 */
package com.fenrenix.thestudio.chat;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class ChatViewHolderUnbinder<T extends ChatAdapter.ChatViewHolder> implements Unbinder {
  protected T target;

  public ChatViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws with the quoted field name when the row layout lacks the id or the view
    // has another type, so a holder that was built successfully has all eight fields set.
    target.mFromIcon = finder.findRequiredViewAsType(source, R.id.from_icon, "field 'mFromIcon'", NetImageView.class);
    target.mFromInfo = finder.findRequiredViewAsType(source, R.id.from_info, "field 'mFromInfo'", TextView.class);
    target.mFromDate = finder.findRequiredViewAsType(source, R.id.from_date, "field 'mFromDate'", TextView.class);
    target.mRlLeft = finder.findRequiredViewAsType(source, R.id.rl_left, "field 'mRlLeft'", RelativeLayout.class);
    target.mToIcon = finder.findRequiredViewAsType(source, R.id.to_icon, "field 'mToIcon'", NetImageView.class);
    target.mToInfo = finder.findRequiredViewAsType(source, R.id.to_info, "field 'mToInfo'", TextView.class);
    target.mToDate = finder.findRequiredViewAsType(source, R.id.to_date, "field 'mToDate'", TextView.class);
    target.mRlRight = finder.findRequiredViewAsType(source, R.id.rl_right, "field 'mRlRight'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing is one-shot: target is nulled at the end, so a second unbind() throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the holder's references to the row's views.
    target.mFromIcon = null;
    target.mFromInfo = null;
    target.mFromDate = null;
    target.mRlLeft = null;
    target.mToIcon = null;
    target.mToInfo = null;
    target.mToDate = null;
    target.mRlRight = null;

    this.target = null;
  }
}
