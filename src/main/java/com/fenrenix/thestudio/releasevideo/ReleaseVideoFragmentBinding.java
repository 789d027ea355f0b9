/*
 * Binds the video submission fragment's views into a ReleaseVideoFragment and later releases them.
 * The constructor resolves every view by id from source and writes it straight into the fragment's
 * fields, so those fields must be reachable from this package. unbind nulls the same fields, so
 * the fragment no longer holds on to the views.
 */
package com.fenrenix.thestudio.releasevideo;

import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.releasenews.ReleaseNewsEdittext;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;

public class ReleaseVideoFragmentBinding<T extends ReleaseVideoFragment> implements Unbinder {
  protected T target;

  /**
   * Any missing id, or a view of the wrong class, makes Butterknife fail here. The layout given as
   * source must therefore contain every id below.
   */
  public ReleaseVideoFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mBack = finder.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mCancel = finder.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
    target.mRelease = finder.findRequiredViewAsType(source, R.id.release, "field 'mRelease'", TextView.class);
    target.mTitleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", LinearLayout.class);
    target.mTags = finder.findRequiredViewAsType(source, R.id.tags, "field 'mTags'", HorizontalScrollView.class);
    target.mLocation = finder.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", TextView.class);
    target.mAnonymous = finder.findRequiredViewAsType(source, R.id.anonymous, "field 'mAnonymous'", ImageView.class);
    target.mImg = finder.findRequiredViewAsType(source, R.id.img, "field 'mImg'", NetImageView.class);
    target.mSize = finder.findRequiredViewAsType(source, R.id.size, "field 'mSize'", TextView.class);
    target.mTime = finder.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mEdit = finder.findRequiredViewAsType(source, R.id.edit, "field 'mEdit'", ReleaseNewsEdittext.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", ReleaseNewsEdittext.class);
    target.mLoading = finder.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", LoadingDataBaseLayout.class);
    // Fetched without a type check, so mBottom gets a plain View of whatever class sits at
    // bottom_bar.
    target.mBottom = finder.findRequiredView(source, R.id.bottom_bar, "field 'mBottom'");
    target.mReleaseTitle = finder.findRequiredViewAsType(source, R.id.release_title, "field 'mReleaseTitle'", TextView.class);
    // The six tag views are gathered in the fixed order tag1 to tag6, so an index into mTextViews
    // follows that order. All six ids must exist in the layout.
    target.mTextViews = butterknife.internal.Utils.listOf(new TextView[] {
        finder.findRequiredViewAsType(source, R.id.tag1, "field 'mTextViews'", TextView.class),
        finder.findRequiredViewAsType(source, R.id.tag2, "field 'mTextViews'", TextView.class),
        finder.findRequiredViewAsType(source, R.id.tag3, "field 'mTextViews'", TextView.class),
        finder.findRequiredViewAsType(source, R.id.tag4, "field 'mTextViews'", TextView.class),
        finder.findRequiredViewAsType(source, R.id.tag5, "field 'mTextViews'", TextView.class),
        finder.findRequiredViewAsType(source, R.id.tag6, "field 'mTextViews'", TextView.class)
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.mCancel = null;
    target.mRelease = null;
    target.mTitleBar = null;
    target.mTags = null;
    target.mLocation = null;
    target.mAnonymous = null;
    target.mImg = null;
    target.mSize = null;
    target.mTime = null;
    target.mEdit = null;
    target.mTitle = null;
    target.mLoading = null;
    target.mBottom = null;
    target.mReleaseTitle = null;
    // The list is dropped as a whole rather than each tag view one by one.
    target.mTextViews = null;

    this.target = null;
  }
}
