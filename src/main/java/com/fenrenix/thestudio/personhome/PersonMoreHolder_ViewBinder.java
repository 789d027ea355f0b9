package com.fenrenix.thestudio.personhome;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds a PersonMoreHolder by creating its unbinder, which looks up the two text views.
 */
public final class PersonMoreHolder_ViewBinder implements ViewBinder<PersonMoreHolder> {
  @Override public Unbinder bind(Finder finder, PersonMoreHolder target, Object source) {
    return new PersonMoreHolderUnbinder<>(target, finder, source);
  }
}
