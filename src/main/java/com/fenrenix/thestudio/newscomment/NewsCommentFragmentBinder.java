/*
 * Binds the views of a news comment fragment layout into fields of the target fragment, and clears
 * them again later. The constructor looks up each view by resource id in the given source through
 * the Finder and stores it on the target. unbind() nulls those same fields and drops the target,
 * so a binder can be cleared only once.
 */
package com.fenrenix.thestudio.newscomment;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelRelativeLayout;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.baseview.TitleView;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class NewsCommentFragmentBinder<T extends NewsCommentFragment> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required. The Finder fails on a missing id and puts the quoted field name into
   * its error message, so a layout that lacks any of these ids stops binding at that lookup.
   */
  public NewsCommentFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleView.class);
    target.mList = finder.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mPullUp = finder.findRequiredViewAsType(source, R.id.pull_up, "field 'mPullUp'", LoadMoreListViewContainer.class);
    target.mPullDown = finder.findRequiredViewAsType(source, R.id.pull_down, "field 'mPullDown'", PtrClassicFrameLayout.class);
    target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingDataBaseLayout.class);
    target.mEtComment = finder.findRequiredViewAsType(source, R.id.et_comment, "field 'mEtComment'", EditText.class);
    target.mTvSend = finder.findRequiredViewAsType(source, R.id.tv_send, "field 'mTvSend'", TextView.class);
    target.mRlKeyboard = finder.findRequiredViewAsType(source, R.id.rl_keyboard, "field 'mRlKeyboard'", KPSwitchPanelRelativeLayout.class);
    target.mIvLaud = finder.findRequiredViewAsType(source, R.id.iv_laud, "field 'mIvLaud'", ImageView.class);
    target.mIvTread = finder.findRequiredViewAsType(source, R.id.iv_tread, "field 'mIvTread'", ImageView.class);
    // These two are stored as plain views with no type cast, unlike the fields above.
    target.mLayoutTv = finder.findRequiredView(source, R.id.layout_tv, "field 'mLayoutTv'");
    target.mLayoutEt = finder.findRequiredView(source, R.id.layout_et, "field 'mLayoutEt'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws here, so each binder can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mList = null;
    target.mPullUp = null;
    target.mPullDown = null;
    target.mLoadingLayout = null;
    target.mEtComment = null;
    target.mTvSend = null;
    target.mRlKeyboard = null;
    target.mIvLaud = null;
    target.mIvTread = null;
    target.mLayoutTv = null;
    target.mLayoutEt = null;

    // Dropping the reference lets the fragment be released from this binder, and it is what the
    // null check above detects on a repeated call.
    this.target = null;
  }
}
