/*
 * Assigns StarFansActivity's mTitle from the view with id title when constructed. The Finder
 * throws if that view is missing or is not a TitleView. unbind() nulls the field, and a second
 * call throws IllegalStateException.
 */
package com.fenrenix.thestudio.starfans;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

public class StarFansActivityUnbinder<T extends StarFansActivity> implements Unbinder {
  protected T target;

  public StarFansActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;

    this.target = null;
  }
}
