/*
 * Looks up the invite fragment's seven bound views in the source by id and type when constructed,
 * and nulls all of them on unbind, so the fragment keeps no view references after that. The target
 * is held only between those two calls.
 */
package com.fenrenix.thestudio.invitefriends;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class InviteFriendsFragmentUnbinder<T extends InviteFriendsFragment> implements Unbinder {
  protected T target;

  public InviteFriendsFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is absent or the view is not of the given class; the
    // quoted field name is used in that failure's message.
    target.mSina = finder.findRequiredViewAsType(source, R.id.sina, "field 'mSina'", ImageView.class);
    target.mWeixin = finder.findRequiredViewAsType(source, R.id.weixin, "field 'mWeixin'", ImageView.class);
    target.mCircle = finder.findRequiredViewAsType(source, R.id.circle, "field 'mCircle'", ImageView.class);
    target.mQq = finder.findRequiredViewAsType(source, R.id.qq, "field 'mQq'", ImageView.class);
    target.mIconQzone = finder.findRequiredViewAsType(source, R.id.icon_qzone, "field 'mIconQzone'", ImageView.class);
    target.mIvCode = finder.findRequiredViewAsType(source, R.id.iv_code, "field 'mIvCode'", NetImageView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind clears target, so calling unbind again on the same instance throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSina = null;
    target.mWeixin = null;
    target.mCircle = null;
    target.mQq = null;
    target.mIconQzone = null;
    target.mIvCode = null;
    target.mTitle = null;

    this.target = null;
  }
}
