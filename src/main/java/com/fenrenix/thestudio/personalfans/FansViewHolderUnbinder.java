/*
 * Fills the row holder's avatar, follow button, nickname and signature fields from the row view
 * and nulls them on unbind. The lookups are required, so a row layout missing one of these ids
 * fails at bind time. Unbinding twice throws because the target is cleared after the first call.
 */
package com.fenrenix.thestudio.personalfans;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class FansViewHolderUnbinder<T extends FansAdapter.FansViewHolder> implements Unbinder {
  protected T target;

  public FansViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mIcon = finder.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", NetImageView.class);
    target.mAttitude = finder.findRequiredViewAsType(source, R.id.attitude, "field 'mAttitude'", TextView.class);
    target.mNick = finder.findRequiredViewAsType(source, R.id.nick, "field 'mNick'", TextView.class);
    target.mInfo = finder.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcon = null;
    target.mAttitude = null;
    target.mNick = null;
    target.mInfo = null;

    this.target = null;
  }
}
