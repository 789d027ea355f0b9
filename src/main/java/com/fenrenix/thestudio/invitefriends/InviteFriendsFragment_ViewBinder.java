/*
 * Implements ButterKnife's ViewBinder for the invite fragment: every bind call returns a new
 * unbinder that has already assigned all seven view fields.
 */
package com.fenrenix.thestudio.invitefriends;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InviteFriendsFragment_ViewBinder implements ViewBinder<InviteFriendsFragment> {
  @Override
  public Unbinder bind(Finder finder, InviteFriendsFragment target, Object source) {
    return new InviteFriendsFragmentUnbinder<>(target, finder, source);
  }
}
