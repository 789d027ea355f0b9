/*
 * Performs the view binding for one star search row holder. The constructor assigns the icon,
 * follow button, name and intro views from the source, and unbind nulls all four and forgets the
 * target. The holder's constructor uses mAttitude straight after super, so these lookups have to
 * finish first. A layout missing any of the ids fails at bind time rather than on the first click.
 */
package com.fenrenix.thestudio.searchstar;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class SearchStarViewHolderUnbinder<T extends SearchStarAdapter.SearchStarViewHolder> implements Unbinder {
  protected T target;

  public SearchStarViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mIcon = finder.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", NetImageView.class);
    // Unlike the other fields, mAttitude gets a click listener in the holder's constructor, so a
    // null here would fail as soon as a row is built.
    target.mAttitude = finder.findRequiredViewAsType(source, R.id.attitude, "field 'mAttitude'", TextView.class);
    target.mName = finder.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mIntro = finder.findRequiredViewAsType(source, R.id.intro, "field 'mIntro'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcon = null;
    target.mAttitude = null;
    target.mName = null;
    target.mIntro = null;

    this.target = null;
  }
}
