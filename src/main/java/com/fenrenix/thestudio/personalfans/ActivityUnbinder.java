/*
 * Fills the fans screen's title field from the bound source when constructed and nulls it on
 * unbind, so each unbinder can be used once.
 */
package com.fenrenix.thestudio.personalfans;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

public class ActivityUnbinder<T extends FansActivity> implements Unbinder {
  protected T target;

  public ActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The field is nulled at the end of unbind, so calling unbind a second time lands here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;

    this.target = null;
  }
}
