/*
 * Binds six TextViews of a layout to fields of the target view holder, and clears them on unbind.
 * The constructor finds each required view by id through the Finder. unbind() nulls those fields
 * and the target reference, and throws if it is called again.
 */
package com.fenrenix.thestudio.newscomment;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class ReportSupportViewHolderBinder<T extends ReportSupportViewHolder> implements Unbinder {
  protected T target;

  /**
   * Any missing id makes the Finder fail with the quoted field name, so the layout must contain
   * all six views.
   */
  public ReportSupportViewHolderBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mLaw = finder.findRequiredViewAsType(source, R.id.law, "field 'mLaw'", TextView.class);
    target.mSwindle = finder.findRequiredViewAsType(source, R.id.swindle, "field 'mSwindle'", TextView.class);
    target.mSalacity = finder.findRequiredViewAsType(source, R.id.salacity, "field 'mSalacity'", TextView.class);
    target.mFight = finder.findRequiredViewAsType(source, R.id.fight, "field 'mFight'", TextView.class);
    target.mOther = finder.findRequiredViewAsType(source, R.id.other, "field 'mOther'", TextView.class);
    target.mCancel = finder.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLaw = null;
    target.mSwindle = null;
    target.mSalacity = null;
    target.mFight = null;
    target.mOther = null;
    target.mCancel = null;

    // Clearing target is what makes a repeated unbind() throw.
    this.target = null;
  }
}
