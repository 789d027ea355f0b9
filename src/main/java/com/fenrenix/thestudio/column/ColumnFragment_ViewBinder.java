/*
 * Entry point the binding library uses for ColumnFragment; each bind call returns a new
 * ColumnFragmentUnbinder, which binds the views at construction.
 */
package com.fenrenix.thestudio.column;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ColumnFragment_ViewBinder implements ViewBinder<ColumnFragment> {
  @Override
  public Unbinder bind(Finder finder, ColumnFragment target,
      Object source) {
    // The view lookups run inside this constructor, so binding is finished when this call returns.
    return new ColumnFragmentUnbinder<>(target, finder, source);
  }
}
