/*
 * Sets a PersonMoreHolder's two text views from their layout ids on construction and clears them
 * on unbind. The holder reference is dropped after the first unbind, so a second call throws
 * IllegalStateException.
 */
package com.fenrenix.thestudio.personhome;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class PersonMoreHolderUnbinder<T extends PersonMoreHolder> implements Unbinder {
  protected T target;

  public PersonMoreHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvAttitude = finder.findRequiredViewAsType(source, R.id.tv_attitude, "field 'mTvAttitude'", TextView.class);
    target.mTvCancel = finder.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvAttitude = null;
    target.mTvCancel = null;

    this.target = null;
  }
}
