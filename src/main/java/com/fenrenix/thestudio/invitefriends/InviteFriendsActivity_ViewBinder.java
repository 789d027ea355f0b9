/*
 * Implements ButterKnife's ViewBinder for the invite activity: each bind call returns a new
 * unbinder whose constructor has already looked up the title view.
 */
package com.fenrenix.thestudio.invitefriends;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InviteFriendsActivity_ViewBinder implements ViewBinder<InviteFriendsActivity> {
  @Override
  public Unbinder bind(Finder finder, InviteFriendsActivity target, Object source) {
    return new InviteFriendsActivityUnbinder<>(target, finder, source);
  }
}
