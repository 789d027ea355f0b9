/*
 * Binds a ReportSupportViewHolder's views by returning a ReportSupportViewHolderBinder built from
 * the finder and source.
 */
package com.fenrenix.thestudio.newscomment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReportSupportViewHolder_ViewBinder implements ViewBinder<ReportSupportViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ReportSupportViewHolder target, Object source) {
    return new ReportSupportViewHolderBinder<>(target, finder, source);
  }
}
