/*
 * Fills and clears the two image fields of a PreviewAdapter.PreviewHolder for ButterKnife. The
 * constructor looks up both fields by id in the given source and requires each to exist with the
 * right type. unbind clears them and throws if called a second time.
 */
package com.fenrenix.thestudio.preview;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class PreviewHolderUnbinder<T extends PreviewAdapter.PreviewHolder> implements Unbinder {
  protected T target;

  public PreviewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mMatrix = finder.findRequiredViewAsType(source, R.id.matrix, "field 'mMatrix'", ImageView.class);
    target.mImg = finder.findRequiredViewAsType(source, R.id.img, "field 'mImg'", NetImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMatrix = null;
    target.mImg = null;

    this.target = null;
  }
}
