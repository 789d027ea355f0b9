/*
 * Fills the two keyword cells of a HotItemType.ViewHolder by id when constructed. unbind nulls
 * both cells and the target.
 */
package com.fenrenix.thestudio.search.item;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class HotViewHolderBinder<T extends HotItemType.ViewHolder> implements Unbinder {
  protected T target;

  public HotViewHolderBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mItem1 = finder.findRequiredViewAsType(source, R.id.item1, "field 'mItem1'", TextView.class);
    target.mItem2 = finder.findRequiredViewAsType(source, R.id.item2, "field 'mItem2'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so unbind works only once and throws
    // IllegalStateException on a repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItem1 = null;
    target.mItem2 = null;

    this.target = null;
  }
}
