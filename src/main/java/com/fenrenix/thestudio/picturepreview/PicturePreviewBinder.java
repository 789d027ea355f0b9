/*
 * Assigns the preview activity's title bar, pager, selected strip and done button from their ids
 * through ButterKnife's Finder, and unbind sets those four fields and its own target to null. The
 * activity's setupViews relies on these fields being filled by ButterKnife.bind first.
 */
package com.fenrenix.thestudio.picturepreview;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

public class PicturePreviewBinder<T extends PicturePreviewActivity> implements Unbinder {
  protected T target;

  public PicturePreviewBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTitleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleView.class);
    target.mPager = finder.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mSelectedPic = finder.findRequiredViewAsType(source, R.id.selected_pic, "field 'mSelectedPic'", RecyclerView.class);
    target.mOk = finder.findRequiredViewAsType(source, R.id.ok, "field 'mOk'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Only one unbind is allowed, because a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mPager = null;
    target.mSelectedPic = null;
    target.mOk = null;

    this.target = null;
  }
}
