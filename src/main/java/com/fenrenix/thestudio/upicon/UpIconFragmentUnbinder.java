/*
 * Assigns UpIconFragment's avatar, nick field, finish label and upload label from the given source
 * by resource id, and nulls them again on unbind. findRequiredViewAsType gets a field description
 * for each view, so a missing or mistyped view is reported by field name.
 */
package com.fenrenix.thestudio.upicon;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.CanClearEditText;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class UpIconFragmentUnbinder<T extends UpIconFragment> implements Unbinder {
  protected T target;

  public UpIconFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mIcon = finder.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", NetImageView.class);
    target.mNick = finder.findRequiredViewAsType(source, R.id.nick, "field 'mNick'", CanClearEditText.class);
    target.mTvFinish = finder.findRequiredViewAsType(source, R.id.tv_finish, "field 'mTvFinish'", TextView.class);
    target.mUp = finder.findRequiredViewAsType(source, R.id.up, "field 'mUp'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcon = null;
    target.mNick = null;
    target.mTvFinish = null;
    target.mUp = null;

    this.target = null;
  }
}
