/*
 * Binds the activity's title field to the R.id.title view as a TitleView when constructed, and
 * clears that field on unbind; the target is held only between those two calls.
 */
package com.fenrenix.thestudio.invitefriends;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

public class InviteFriendsActivityUnbinder<T extends InviteFriendsActivity> implements Unbinder {
  protected T target;

  public InviteFriendsActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a second call on the same instance throws instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;

    this.target = null;
  }
}
