/*
 * ButterKnife binder for the release dialog view holder. bind returns a new
 * ReleaseVideoDialogBinding built from the given target, finder and source, and that object serves
 * as the Unbinder.
 */
package com.fenrenix.thestudio.releasevideo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReleaseVideoDialogViewHolder_ViewBinder implements ViewBinder<ReleaseVideoDialogViewHolder> {
  @Override public Unbinder bind(Finder finder, ReleaseVideoDialogViewHolder target, Object source) {
    return new ReleaseVideoDialogBinding<>(target, finder, source);
  }
}
