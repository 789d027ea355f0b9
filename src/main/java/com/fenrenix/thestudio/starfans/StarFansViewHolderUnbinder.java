/*
 * Sets the icon, follow button, name and intro fields of a StarFansViewHolder from the given
 * source, and nulls all four on unbind(). A missing id or wrong view type makes the lookup throw
 * with the field name. A second unbind() throws IllegalStateException because the target has been
 * dropped.
 */
package com.fenrenix.thestudio.starfans;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class StarFansViewHolderUnbinder<T extends StarFansAdapter.StarFansViewHolder> implements Unbinder {
  protected T target;

  public StarFansViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mIcon = finder.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", NetImageView.class);
    target.mAttitude = finder.findRequiredViewAsType(source, R.id.attitude, "field 'mAttitude'", TextView.class);
    target.mName = finder.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mIntro = finder.findRequiredViewAsType(source, R.id.intro, "field 'mIntro'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcon = null;
    target.mAttitude = null;
    target.mName = null;
    target.mIntro = null;

    this.target = null;
  }
}
