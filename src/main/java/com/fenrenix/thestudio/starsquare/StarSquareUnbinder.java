/*
 * Binds the views of StarSquareFragment. The constructor looks up each id in source and assigns
 * the view to the matching fragment field, and unbind() clears those fields again. The target is
 * kept so unbind knows which fragment to clear. The quoted field names are used in ButterKnife's
 * error message when a required view is missing.
 */
package com.fenrenix.thestudio.starsquare;

import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.NoScrollView;
import com.fenrenix.thestudio.widgets.componentview.FocusImageView;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;

public class StarSquareUnbinder<T extends StarSquareFragment> implements Unbinder {
  protected T target;

  public StarSquareUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mGrid = finder.findRequiredViewAsType(source, R.id.grid, "field 'mGrid'", NoScrollView.class);
    target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingDataBaseLayout.class);
    target.mFocus = finder.findRequiredViewAsType(source, R.id.focus, "field 'mFocus'", FocusImageView.class);
    target.mMore = finder.findRequiredViewAsType(source, R.id.more, "field 'mMore'", ImageView.class);
    target.mStars = finder.findRequiredViewAsType(source, R.id.stars, "field 'mStars'", LinearLayout.class);
    target.mScroll = finder.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", HorizontalScrollView.class);
    target.mMyStar = finder.findRequiredViewAsType(source, R.id.my_star, "field 'mMyStar'", LinearLayout.class);
    target.mChange = finder.findRequiredViewAsType(source, R.id.change, "field 'mChange'", LinearLayout.class);
    target.mSearch = finder.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", ImageView.class);
    target.mRefresh = finder.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", ImageView.class);
    target.mRecommend = finder.findRequiredViewAsType(source, R.id.recommend, "field 'mRecommend'", LinearLayout.class);
    // The divider is declared as a plain View, so it needs no type check.
    target.mLine = finder.findRequiredView(source, R.id.line, "field 'mLine'");
  }

  @Override public void unbind() {
    T target = this.target;
    // Because target is nulled below, a second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGrid = null;
    target.mLoadingLayout = null;
    target.mFocus = null;
    target.mMore = null;
    target.mStars = null;
    target.mScroll = null;
    target.mMyStar = null;
    target.mChange = null;
    target.mSearch = null;
    target.mRefresh = null;
    target.mRecommend = null;
    target.mLine = null;

    this.target = null;
  }
}
