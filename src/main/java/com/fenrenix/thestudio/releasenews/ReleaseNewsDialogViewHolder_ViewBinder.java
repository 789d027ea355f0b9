/*
 * Lets ButterKnife bind the dialog holder's views by creating a ReleaseNewsDialogBinding, which is
 * returned as the Unbinder.
 */
package com.fenrenix.thestudio.releasenews;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

 public final class ReleaseNewsDialogViewHolder_ViewBinder implements ViewBinder<ReleaseNewsDialogViewHolder> {
   @Override public Unbinder bind(Finder finder, ReleaseNewsDialogViewHolder target, Object source) {
     return new ReleaseNewsDialogBinding<>(target, finder, source);
   }
 }
