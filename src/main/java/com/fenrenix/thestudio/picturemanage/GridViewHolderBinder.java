/*
 * Binds the grid view holder's image field from a source view through ButterKnife's Finder, and
 * unbind clears it again so the holder drops its reference to that view.
 */
package com.fenrenix.thestudio.picturemanage;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class GridViewHolderBinder<T extends PictureSelectedAdapter.GridViewHolder> implements Unbinder {
  protected T target;

  public GridViewHolderBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mImg = finder.findRequiredViewAsType(source, R.id.img, "field 'mImg'", NetImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImg = null;

    this.target = null;
  }
}
