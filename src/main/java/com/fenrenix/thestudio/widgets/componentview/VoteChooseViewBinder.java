/*
 * Looks up the views a vote-choice row holder needs in the given source and stores them on the
 * holder's fields, then clears those fields again on unbind. The constructor fills every field at
 * once through the Finder, so the holder can be used as soon as the binder exists. unbind may run
 * only once, since a second call finds target already null and throws.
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

public class VoteChooseViewBinder<T extends VoteChooseView.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required: a missing id or a view of another class makes findRequiredViewAsType
   * fail here, with the quoted field name describing the failure.
   */
  public VoteChooseViewBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mImg = finder.findRequiredViewAsType(source, R.id.img, "field 'mImg'", NetImageView.class);
    target.mFlag = finder.findRequiredViewAsType(source, R.id.flag, "field 'mFlag'", ImageView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mVoteResult = finder.findRequiredViewAsType(source, R.id.vote_result, "field 'mVoteResult'", ViewStub.class);
    target.mOperationLayout = finder.findRequiredViewAsType(source, R.id.operation_layout, "field 'mOperationLayout'", LinearLayout.class);
    target.mHot = finder.findRequiredViewAsType(source, R.id.hot, "field 'mHot'", ImageView.class);
    // mItems collects the one, two and three TextViews in that order, so index 0 of the list is
    // the R.id.one view.
    target.mItems = Utils.listOf(new TextView[]{
        finder.findRequiredViewAsType(source, R.id.one, "field 'mItems'", TextView.class),
        finder.findRequiredViewAsType(source, R.id.two, "field 'mItems'", TextView.class),
        finder.findRequiredViewAsType(source, R.id.three, "field 'mItems'", TextView.class)
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second unbind fails here rather than passing
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImg = null;
    target.mFlag = null;
    target.mTitle = null;
    target.mVoteResult = null;
    target.mOperationLayout = null;
    target.mHot = null;
    target.mItems = null;

    // Dropping the reference lets the holder and its views be collected and marks this binder as
    // spent.
    this.target = null;
  }
}
