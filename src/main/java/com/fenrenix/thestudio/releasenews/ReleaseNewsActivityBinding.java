/*
 * Binds four views from a ReleaseNewsActivity layout to the activity's fields when constructed,
 * and clears them on unbind. Each lookup goes by resource id through the Finder's required form,
 * which fails at bind time if the layout lacks that view. Unbind may run only once: it nulls the
 * target, so a second call throws IllegalStateException.
 */
package com.fenrenix.thestudio.releasenews;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.fenrenix.thestudio.R;

public class ReleaseNewsActivityBinding<T extends ReleaseNewsActivity> implements Unbinder {
  protected T target;

  public ReleaseNewsActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolBar = finder.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", RelativeLayout.class);
    target.mPanelRoot = finder.findRequiredViewAsType(source, R.id.panel_root, "field 'mPanelRoot'", KPSwitchPanelLinearLayout.class);
    target.mHideKeyboard = finder.findRequiredViewAsType(source, R.id.hide_keyboard, "field 'mHideKeyboard'", ImageView.class);
    target.mAddImg = finder.findRequiredViewAsType(source, R.id.add_img, "field 'mAddImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBar = null;
    target.mPanelRoot = null;
    target.mHideKeyboard = null;
    target.mAddImg = null;

    this.target = null;
  }
}
