/*
 * Binds an interactive item holder: an image, flag and hot icons, a title, an operation layout,
 * the ViewStub for the vote result and four option text views gathered into one list. The
 * constructor binds everything. unbind nulls each field, including the list, and then the holder
 * reference, so unbinding twice throws.
 */
package com.fenrenix.thestudio.widgets.componentview;

import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class InteractViewHolderBinder<T extends InteractView.ViewHolder> implements Unbinder {
  protected T target;

  public InteractViewHolderBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mImg = finder.findRequiredViewAsType(source, R.id.img, "field 'mImg'", NetImageView.class);
    target.mFlag = finder.findRequiredViewAsType(source, R.id.flag, "field 'mFlag'", ImageView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // The field receives the ViewStub itself; whatever it later inflates is not bound here.
    target.mVoteResult = finder.findRequiredViewAsType(source, R.id.vote_result, "field 'mVoteResult'", ViewStub.class);
    target.mOperationLayout = finder.findRequiredViewAsType(source, R.id.operation_layout, "field 'mOperationLayout'", LinearLayout.class);
    target.mHot = finder.findRequiredViewAsType(source, R.id.hot, "field 'mHot'", ImageView.class);
    // The four option views are collected in the order one, two, three, four, so index 0 of mItems
    // is the view with id one; every lookup reports the shared field name mItems if it fails.
    target.mItems = butterknife.internal.Utils.listOf(new TextView[]{
        finder.findRequiredViewAsType(source, R.id.one, "field 'mItems'", TextView.class),
        finder.findRequiredViewAsType(source, R.id.two, "field 'mItems'", TextView.class),
        finder.findRequiredViewAsType(source, R.id.three, "field 'mItems'", TextView.class),
        finder.findRequiredViewAsType(source, R.id.four, "field 'mItems'", TextView.class)});
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind lands here because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImg = null;
    target.mFlag = null;
    target.mTitle = null;
    target.mVoteResult = null;
    target.mOperationLayout = null;
    target.mHot = null;
    target.mItems = null;

    this.target = null;
  }
}
