/*
 * Binds eight view fields of a standard image-and-text news holder from the given source by id:
 * main image, title, read and attitude counters, source name and logo, and the flag and hot icons.
 * unbind nulls each field and then the binder's holder reference, which makes a second unbind
 * throw.
 */
package com.fenrenix.thestudio.widgets.componentview;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class StandardGraphicViewHolderBinder<T extends StandardGraphicView.ViewHolder> implements Unbinder {
  protected T target;

  public StandardGraphicViewHolderBinder(T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup is required, so a layout lacking any of these ids or holding a view of another
    // class fails binding here.
    target.mImg = finder.findRequiredViewAsType(source, R.id.img, "field 'mImg'", NetImageView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mReadCount = finder.findRequiredViewAsType(source, R.id.read_count, "field 'mReadCount'", TextView.class);
    target.mSource = finder.findRequiredViewAsType(source, R.id.source, "field 'mSource'", TextView.class);
    target.mAttitudeNum = finder.findRequiredViewAsType(source, R.id.attitude_num, "field 'mAttitudeNum'", TextView.class);
    target.mFlag = finder.findRequiredViewAsType(source, R.id.flag, "field 'mFlag'", ImageView.class);
    target.mSourceLogo = finder.findRequiredViewAsType(source, R.id.source_logo, "field 'mSourceLogo'", NetImageView.class);
    target.mHot = finder.findRequiredViewAsType(source, R.id.hot, "field 'mHot'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since the first unbind leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImg = null;
    target.mTitle = null;
    target.mReadCount = null;
    target.mSource = null;
    target.mAttitudeNum = null;
    target.mFlag = null;
    target.mSourceLogo = null;
    target.mHot = null;

    this.target = null;
  }
}
