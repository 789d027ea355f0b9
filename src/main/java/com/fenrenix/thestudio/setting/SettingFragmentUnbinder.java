/*
 * Binds the settings fragment's views and clears them again. The constructor looks up thirteen
 * views in source by resource id and stores each one in a field of the target fragment, so the
 * fragment can use them as soon as construction returns. unbind later sets every one of those
 * fields, and then the target itself, to null. The two must run in that order, and unbind may run
 * only once.
 */
package com.fenrenix.thestudio.setting;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.ToggleView;

public class SettingFragmentUnbinder<T extends SettingFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required: a view missing from source, or of a different type, makes the
   * constructor fail instead of leaving a null field.
   */
  public SettingFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvPush = finder.findRequiredViewAsType(source, R.id.tv_push, "field 'mTvPush'", ToggleView.class);
    target.mRlPush = finder.findRequiredViewAsType(source, R.id.rl_push, "field 'mRlPush'", RelativeLayout.class);
    target.mTvBarrage = finder.findRequiredViewAsType(source, R.id.tv_barrage, "field 'mTvBarrage'", ToggleView.class);
    target.mRlBarrage = finder.findRequiredViewAsType(source, R.id.rl_barrage, "field 'mRlBarrage'", RelativeLayout.class);
    target.mTvWifi = finder.findRequiredViewAsType(source, R.id.tv_wifi, "field 'mTvWifi'", ToggleView.class);
    target.mRlWifi = finder.findRequiredViewAsType(source, R.id.rl_wifi, "field 'mRlWifi'", RelativeLayout.class);
    target.mTvCache = finder.findRequiredViewAsType(source, R.id.tv_cache, "field 'mTvCache'", TextView.class);
    target.mRlCache = finder.findRequiredViewAsType(source, R.id.rl_cache, "field 'mRlCache'", RelativeLayout.class);
    target.mTvVersion = finder.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    target.mRlVersion = finder.findRequiredViewAsType(source, R.id.rl_version, "field 'mRlVersion'", RelativeLayout.class);
    target.mTvAbout = finder.findRequiredViewAsType(source, R.id.tv_about, "field 'mTvAbout'", TextView.class);
    target.mTvFeedback = finder.findRequiredViewAsType(source, R.id.tv_feedback, "field 'mTvFeedback'", TextView.class);
    target.mLogout = finder.findRequiredViewAsType(source, R.id.logout, "field 'mLogout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvPush = null;
    target.mRlPush = null;
    target.mTvBarrage = null;
    target.mRlBarrage = null;
    target.mTvWifi = null;
    target.mRlWifi = null;
    target.mTvCache = null;
    target.mRlCache = null;
    target.mTvVersion = null;
    target.mRlVersion = null;
    target.mTvAbout = null;
    target.mTvFeedback = null;
    target.mLogout = null;

    // Dropping the reference lets the fragment be collected and marks these bindings as cleared.
    this.target = null;
  }
}
