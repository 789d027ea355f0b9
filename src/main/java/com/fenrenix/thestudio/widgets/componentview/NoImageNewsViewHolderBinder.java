/*
 * Binds the five view fields of a news holder without a main image: title, read and attitude
 * counters, source name and source logo. unbind nulls those fields and then the holder reference.
 */
package com.fenrenix.thestudio.widgets.componentview;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class NoImageNewsViewHolderBinder<T extends NoImageNewsView.ViewHolder> implements Unbinder {
  protected T target;

  public NoImageNewsViewHolderBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mReadCount = finder.findRequiredViewAsType(source, R.id.read_count, "field 'mReadCount'", TextView.class);
    target.mSource = finder.findRequiredViewAsType(source, R.id.source, "field 'mSource'", TextView.class);
    target.mAttitudeNum = finder.findRequiredViewAsType(source, R.id.attitude_num, "field 'mAttitudeNum'", TextView.class);
    // The source logo is the only image view bound; this holder has no img, flag or hot lookups.
    target.mSourceLogo = finder.findRequiredViewAsType(source, R.id.source_logo, "field 'mSourceLogo'", NetImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Second unbind throws since the first cleared the holder reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mReadCount = null;
    target.mSource = null;
    target.mAttitudeNum = null;
    target.mSourceLogo = null;

    this.target = null;
  }
}
