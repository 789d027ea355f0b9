/*
 * Looks up the edit view into TextItemType.ViewHolder.mEdit and nulls it in unbind. A missing or
 * wrong-typed view makes the lookup fail, and a second unbind throws IllegalStateException.
 */
package com.fenrenix.thestudio.releasenews.item;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.releasenews.ReleaseNewsEdittext;

public class TextViewHolderUnbinder<T extends TextItemType.ViewHolder> implements Unbinder {
  protected T target;

  public TextViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mEdit = finder.findRequiredViewAsType(source, R.id.edit, "field 'mEdit'", ReleaseNewsEdittext.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEdit = null;

    this.target = null;
  }
}
