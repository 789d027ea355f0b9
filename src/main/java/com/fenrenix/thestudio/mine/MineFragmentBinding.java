/*
 * Binds the views of the profile screen into MineFragment's fields and clears them again. The
 * constructor looks each view up by resource id in the source object through the Finder and stores
 * it directly in the target's package-visible fields. unbind then nulls the same fields and drops
 * the target, so a binding can be unbound only once.
 */
package com.fenrenix.thestudio.mine;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

/**
 * The type parameter lets any subclass of MineFragment be bound by the same code. The target is
 * the only state, held from construction until unbind.
 */
public class MineFragmentBinding<T extends MineFragment> implements Unbinder {
  protected T target;

  /**
   * Every lookup here is required: ButterKnife's findRequiredViewAsType throws when the id is
   * absent from the source or the view is not of the given class, and the quoted field name
   * appears in that error. A missing view therefore fails at bind time instead of as a later null
   * dereference in the fragment.
   */
  public MineFragmentBinding(T target, Finder finder, Object object) {
    this.target = target;

    target.mIvIcon = finder.findRequiredViewAsType(object, R.id.iv_icon, "field 'mIvIcon'", NetImageView.class);
    target.mTvNick = finder.findRequiredViewAsType(object, R.id.tv_nick, "field 'mTvNick'", TextView.class);
    target.mTvSign = finder.findRequiredViewAsType(object, R.id.tv_sign, "field 'mTvSign'", TextView.class);
    target.mTvReleaseNum = finder.findRequiredViewAsType(object, R.id.tv_release_num, "field 'mTvReleaseNum'", TextView.class);
    target.mLlRelease = finder.findRequiredViewAsType(object, R.id.ll_release, "field 'mLlRelease'", LinearLayout.class);
    target.mTvAttitudeNum = finder.findRequiredViewAsType(object, R.id.tv_attitude_num, "field 'mTvAttitudeNum'", TextView.class);
    target.mLlAttitude = finder.findRequiredViewAsType(object, R.id.ll_attitude, "field 'mLlAttitude'", LinearLayout.class);
    target.mTvFansNum = finder.findRequiredViewAsType(object, R.id.tv_fans_num, "field 'mTvFansNum'", TextView.class);
    target.mLlFans = finder.findRequiredViewAsType(object, R.id.ll_fans, "field 'mLlFans'", LinearLayout.class);
    target.mIvDefault = finder.findRequiredViewAsType(object, R.id.iv_default, "field 'mIvDefault'", ImageView.class);
    target.mLogin = finder.findRequiredViewAsType(object, R.id.login, "field 'mLogin'", TextView.class);
    // The login and user containers are fetched with findRequiredView and no class, so they are
    // stored as plain views without a cast check.
    target.mLoginLayout = finder.findRequiredView(object, R.id.layout_login, "field 'mLoginLayout'");
    target.mUserLayout = finder.findRequiredView(object, R.id.layout_user, "field 'mUserLayout'");
    target.mUnCmt = finder.findRequiredViewAsType(object, R.id.un_cmt, "field 'mUnCmt'", TextView.class);
    target.mUnMsg = finder.findRequiredViewAsType(object, R.id.un_msg, "field 'mUnMsg'", TextView.class);
    target.mLlCmt = finder.findRequiredViewAsType(object, R.id.ll_cmt, "field 'mLlCmt'", LinearLayout.class);
    target.mLlInvite = finder.findRequiredViewAsType(object, R.id.ll_invite, "field 'mLlInvite'", LinearLayout.class);
    target.mLlInfo = finder.findRequiredViewAsType(object, R.id.ll_info, "field 'mLlInfo'", LinearLayout.class);
    target.mLlSafe = finder.findRequiredViewAsType(object, R.id.ll_safe, "field 'mLlSafe'", LinearLayout.class);
    target.mLlAssistant = finder.findRequiredViewAsType(object, R.id.ll_assistant, "field 'mLlAssistant'", LinearLayout.class);
    target.mLlSet = finder.findRequiredViewAsType(object, R.id.ll_set, "field 'mLlSet'", LinearLayout.class);
  }

  /**
   * Nulls every bound field so the fragment stops referring to the old view tree. A second call
   * finds target already null and throws IllegalStateException.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvIcon = null;
    target.mTvNick = null;
    target.mTvSign = null;
    target.mTvReleaseNum = null;
    target.mLlRelease = null;
    target.mTvAttitudeNum = null;
    target.mLlAttitude = null;
    target.mTvFansNum = null;
    target.mLlFans = null;
    target.mIvDefault = null;
    target.mLogin = null;
    target.mLoginLayout = null;
    target.mUserLayout = null;
    target.mUnCmt = null;
    target.mUnMsg = null;
    target.mLlCmt = null;
    target.mLlInvite = null;
    target.mLlInfo = null;
    target.mLlSafe = null;
    target.mLlAssistant = null;
    target.mLlSet = null;

    this.target = null;
  }
}
