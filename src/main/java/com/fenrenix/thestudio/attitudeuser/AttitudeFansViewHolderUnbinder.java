/*
 * Fills the view holder's four widget fields from a row view and later clears them again; the
 * constructor does the lookups at once, and unbind nulls the fields and the target.
 */
package com.fenrenix.thestudio.attitudeuser;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class AttitudeFansViewHolderUnbinder<T extends AttitudeUserAdapter.AttitudeFansViewHolder> implements Unbinder {
  protected T target;

  public AttitudeFansViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type.
    target.mIcon = finder.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", NetImageView.class);
    target.mAttitude = finder.findRequiredViewAsType(source, R.id.attitude, "field 'mAttitude'", TextView.class);
    target.mNick = finder.findRequiredViewAsType(source, R.id.nick, "field 'mNick'", TextView.class);
    target.mInfo = finder.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcon = null;
    target.mAttitude = null;
    target.mNick = null;
    target.mInfo = null;

    this.target = null;
  }
}
