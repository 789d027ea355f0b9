/*
 * Assigns the address TextView of a location row holder from source when constructed, and sets it
 * to null on unbind. A second unbind throws IllegalStateException because the target reference is
 * dropped after the first.
 */
package com.fenrenix.thestudio.location;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class LocationViewHolderUnbinder<T extends LocationAdapter.LocationViewHolder> implements Unbinder {
  protected T target;

  public LocationViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mAddress = finder.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAddress = null;

    this.target = null;
  }
}
