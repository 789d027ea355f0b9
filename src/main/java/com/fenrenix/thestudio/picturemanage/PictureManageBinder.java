/*
 * Looks up six views of the picture management screen by resource id through ButterKnife's Finder
 * and assigns them to the activity's fields, and unbind nulls each of them and then the binder's
 * own target. The constructor must run after the layout holding these ids is in place, because
 * each required lookup fails when its view is missing.
 */
package com.fenrenix.thestudio.picturemanage;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.DividerView;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

public class PictureManageBinder<T extends PictureManageActivity> implements Unbinder {
  protected T target;

  public PictureManageBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mGrid = finder.findRequiredViewAsType(source, R.id.grid, "field 'mGrid'", RecyclerView.class);
    target.mTitleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleView.class);
    target.mSelectedPicture = finder.findRequiredViewAsType(source, R.id.selected_pic, "field 'mSelectedPicture'", RecyclerView.class);
    target.mOk = finder.findRequiredViewAsType(source, R.id.ok, "field 'mOk'", TextView.class);
    target.mLineBottom = finder.findRequiredViewAsType(source, R.id.line_bottom, "field 'mLineBottom'", DividerView.class);
    // mBottom is bound as a plain View with no type check, unlike the other five fields.
    target.mBottom = finder.findRequiredView(source, R.id.bottom, "field 'mBottom'");
  }

  @Override public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGrid = null;
    target.mTitleBar = null;
    target.mSelectedPicture = null;
    target.mOk = null;
    target.mLineBottom = null;
    target.mBottom = null;

    this.target = null;
  }
}
