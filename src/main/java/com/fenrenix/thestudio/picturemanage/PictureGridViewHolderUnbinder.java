/*
 * Sets a GridViewHolder's selection mark and image from R.id.select and R.id.img, and nulls both
 * on unbind. The holder is kept only until the first unbind, so a second call throws
 * IllegalStateException.
 */
package com.fenrenix.thestudio.picturemanage;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class PictureGridViewHolderUnbinder<T extends PictureAdapter.GridViewHolder> implements Unbinder {
  protected T target;

  public PictureGridViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mSelect = finder.findRequiredViewAsType(source, R.id.select, "field 'mSelect'", ImageView.class);
    target.mImg = finder.findRequiredViewAsType(source, R.id.img, "field 'mImg'", NetImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSelect = null;
    target.mImg = null;

    this.target = null;
  }
}
