/*
 * Fills the activity's title field from the source view in the constructor and clears it in
 * unbind. Because target is nulled after the first unbind, a second call throws
 * IllegalStateException.
 */
package com.fenrenix.thestudio.feedback;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

public class FeedBackActivityUnbinder<T extends FeedBackActivity> implements Unbinder {
  protected T target;

  public FeedBackActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;

    this.target = null;
  }
}
