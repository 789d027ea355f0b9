/*
 * Binds the title TextView of a StarFansFragment.FooterHolder and clears it again: the constructor
 * looks the view up in the given source, and unbind() nulls the field and drops the target, so a
 * second unbind() throws.
 */
package com.fenrenix.thestudio.starfans;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class FooterHolderUnbinder<T extends StarFansFragment.FooterHolder> implements Unbinder {
  protected T target;

  public FooterHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;

    this.target = null;
  }
}
