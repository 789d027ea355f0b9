/*
 * Binds and clears the five share-platform ImageViews of a ShareUtil. The constructor looks each
 * one up by id with findRequiredViewAsType, which fails if a view is missing or has another type.
 * unbind nulls those fields and the stored target.
 */
package com.fenrenix.thestudio.utils;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class ShareUtil_ViewBinding<T extends ShareUtil> implements Unbinder {
  protected T target;

  public ShareUtil_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mSina = finder.findRequiredViewAsType(source, R.id.sina, "field 'mSina'", ImageView.class);
    target.mWeixin = finder.findRequiredViewAsType(source, R.id.weixin, "field 'mWeixin'", ImageView.class);
    target.mCircle = finder.findRequiredViewAsType(source, R.id.circle, "field 'mCircle'", ImageView.class);
    target.mQq = finder.findRequiredViewAsType(source, R.id.qq, "field 'mQq'", ImageView.class);
    target.mQzone = finder.findRequiredViewAsType(source, R.id.qzone, "field 'mQzone'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target marks bindings already cleared, so a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSina = null;
    target.mWeixin = null;
    target.mCircle = null;
    target.mQq = null;
    target.mQzone = null;

    this.target = null;
  }
}
