/*
 * Fills nine view fields of an atlas holder with the views found in the given source by id, among
 * them a title, a horizontal scroll with its inner layout, counters and several icons. Binding
 * happens entirely in the constructor, so the holder's fields are usable as soon as it returns.
 * unbind reverses it by nulling every field and then the binder's own holder reference, which
 * allows only one unbind per binder.
 */
package com.fenrenix.thestudio.widgets.componentview;

import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class AtlasViewHolderBinder<T extends AtlasView.ViewHolder> implements Unbinder {
  protected T target;

  public AtlasViewHolderBinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: if an id is absent from the source or its view has another class,
    // ButterKnife fails here rather than leaving the field null.
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mAtlas = finder.findRequiredViewAsType(source, R.id.atlas, "field 'mAtlas'", LinearLayout.class);
    target.mScroll = finder.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", HorizontalScrollView.class);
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
    // A second call finds target already null and throws, so the returned Unbinder must be
    // released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mAtlas = null;
    target.mScroll = null;
    target.mReadCount = null;
    target.mSource = null;
    target.mAttitudeNum = null;
    target.mFlag = null;
    target.mSourceLogo = null;
    target.mHot = null;

    this.target = null;
  }
}
