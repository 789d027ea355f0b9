/*
 * Looks up the view with id img in the given source through the ButterKnife finder and stores it
 * in the holder's mImg field; unbind later sets that field and the stored holder to null.
 */
package com.fenrenix.thestudio.widgets.componentview;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class AdViewHolderBinder<T extends AdView.ViewHolder> implements Unbinder {
  protected T target;

  public AdViewHolderBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mImg = finder.findRequiredViewAsType(source, R.id.img, "field 'mImg'", NetImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImg = null;

    this.target = null;
  }
}
