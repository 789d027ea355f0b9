/*
 * Binds eight view fields of a big-image news holder from the given source by id: title, main
 * image, read and attitude counters, source name and logo, and the flag and hot icons. The
 * constructor does all the binding. unbind nulls each of those fields and then the binder's holder
 * reference, so a later unbind fails instead of silently doing nothing.
 */
package com.fenrenix.thestudio.widgets.componentview;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class BigImageGraphicViewHolderBinder<T extends BigImageGraphicView.ViewHolder> implements Unbinder {
  protected T target;

  public BigImageGraphicViewHolderBinder(T target, Finder finder, Object source) {
    this.target = target;

    // Required lookups: a missing id or a view of the wrong class makes ButterKnife fail at
    // construction, naming the field in the message given.
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mImg = finder.findRequiredViewAsType(source, R.id.img, "field 'mImg'", NetImageView.class);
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
    // Throws on a repeated unbind because the holder reference was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mImg = null;
    target.mReadCount = null;
    target.mSource = null;
    target.mAttitudeNum = null;
    target.mFlag = null;
    target.mSourceLogo = null;
    target.mHot = null;

    this.target = null;
  }
}
