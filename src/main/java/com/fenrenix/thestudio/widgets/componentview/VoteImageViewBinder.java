/*
 * Binds the views of an image-vote row holder: a title, three option slots that each have an
 * image, a text and a layout, hot and flag icons, and a stub for the result. Besides the single
 * fields, the constructor builds three parallel lists indexed 0 to 2 so callers can loop over the
 * option slots. unbind nulls both the single fields and the lists, and throws if it is called a
 * second time.
 */
package com.fenrenix.thestudio.widgets.componentview;

import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class VoteImageViewBinder<T extends VoteImageView.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required, so a missing id or wrong view class fails in the constructor rather
   * than later when a field is used.
   */
  public VoteImageViewBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mImgOne = finder.findRequiredViewAsType(source, R.id.img_one, "field 'mImgOne'", NetImageView.class);
    target.mTextOne = finder.findRequiredViewAsType(source, R.id.text_one, "field 'mTextOne'", TextView.class);
    target.mLayoutOne = finder.findRequiredViewAsType(source, R.id.layout_one, "field 'mLayoutOne'", LinearLayout.class);
    target.mImgTwo = finder.findRequiredViewAsType(source, R.id.img_two, "field 'mImgTwo'", NetImageView.class);
    target.mTextTwo = finder.findRequiredViewAsType(source, R.id.text_two, "field 'mTextTwo'", TextView.class);
    target.mLayoutTwo = finder.findRequiredViewAsType(source, R.id.layout_two, "field 'mLayoutTwo'", LinearLayout.class);
    target.mImgThree = finder.findRequiredViewAsType(source, R.id.img_three, "field 'mImgThree'", NetImageView.class);
    target.mTextThree = finder.findRequiredViewAsType(source, R.id.text_three, "field 'mTextThree'", TextView.class);
    target.mLayoutThree = finder.findRequiredViewAsType(source, R.id.layout_three, "field 'mLayoutThree'", LinearLayout.class);
    target.mHot = finder.findRequiredViewAsType(source, R.id.hot, "field 'mHot'", ImageView.class);
    target.mFlag = finder.findRequiredViewAsType(source, R.id.flag, "field 'mFlag'", ImageView.class);
    target.mVoteResult = finder.findRequiredViewAsType(source, R.id.vote_result, "field 'mVoteResult'", ViewStub.class);
    // The three text views already stored in mTextOne to mTextThree are fetched again for this
    // list, so each single field and its list slot refer to one view; index 0 is slot one.
    target.mTextViews = Utils.listOf(new TextView[]{
        finder.findRequiredViewAsType(source, R.id.text_one, "field 'mTextViews'", TextView.class),
        finder.findRequiredViewAsType(source, R.id.text_two, "field 'mTextViews'", TextView.class),
        finder.findRequiredViewAsType(source, R.id.text_three, "field 'mTextViews'", TextView.class)
    });
    // mImageViews is in the same order as mTextViews, so index i in each list belongs to the same
    // option slot.
    target.mImageViews = Utils.listOf(new NetImageView[]{
        finder.findRequiredViewAsType(source, R.id.img_one, "field 'mImageViews'", NetImageView.class),
        finder.findRequiredViewAsType(source, R.id.img_two, "field 'mImageViews'", NetImageView.class),
        finder.findRequiredViewAsType(source, R.id.img_three, "field 'mImageViews'", NetImageView.class)
    });
    // mLayouts completes the three parallel lists; code that walks them together depends on all
    // three holding three entries in slot order one, two, three.
    target.mLayouts = Utils.listOf(new LinearLayout[]{
        finder.findRequiredViewAsType(source, R.id.layout_one, "field 'mLayouts'", LinearLayout.class),
        finder.findRequiredViewAsType(source, R.id.layout_two, "field 'mLayouts'", LinearLayout.class),
        finder.findRequiredViewAsType(source, R.id.layout_three, "field 'mLayouts'", LinearLayout.class)
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means bindings were already cleared, so a repeated unbind throws instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mImgOne = null;
    target.mTextOne = null;
    target.mLayoutOne = null;
    target.mImgTwo = null;
    target.mTextTwo = null;
    target.mLayoutTwo = null;
    target.mImgThree = null;
    target.mTextThree = null;
    target.mLayoutThree = null;
    target.mHot = null;
    target.mFlag = null;
    target.mVoteResult = null;
    // The lists are cleared as well, since they would otherwise still hold the same views after
    // the single fields are nulled.
    target.mTextViews = null;
    target.mImageViews = null;
    target.mLayouts = null;

    // Releasing the holder here lets it be collected and makes any later unbind hit the check
    // above.
    this.target = null;
  }
}
