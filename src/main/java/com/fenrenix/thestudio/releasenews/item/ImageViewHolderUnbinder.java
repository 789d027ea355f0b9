/*
 * Fills the img, edit and delete fields of an ImageItemType.ViewHolder through the ButterKnife
 * Finder, and nulls them again in unbind. findRequiredViewAsType fails when a view is missing or
 * has the wrong class. Because target is nulled on the first unbind, a second unbind throws
 * IllegalStateException.
 */
package com.fenrenix.thestudio.releasenews.item;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.releasenews.ReleaseNewsEdittext;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class ImageViewHolderUnbinder<T extends ImageItemType.ViewHolder> implements Unbinder {
  protected T target;

  public ImageViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mImg = finder.findRequiredViewAsType(source, R.id.img, "field 'mImg'", NetImageView.class);
    target.mEdit = finder.findRequiredViewAsType(source, R.id.edit, "field 'mEdit'", ReleaseNewsEdittext.class);
    target.mDelete = finder.findRequiredViewAsType(source, R.id.delete, "field 'mDelete'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImg = null;
    target.mEdit = null;
    target.mDelete = null;

    this.target = null;
  }
}
