/*
 * Fills a MsgViewHolder's icon, nickname, date and content views from a row view, and clears them
 * on unbind. Each lookup is required and checked against its class, so the row layout must contain
 * all four ids. unbind nulls the fields and drops the target, and a second unbind throws
 * IllegalStateException.
 */
package com.fenrenix.thestudio.msg;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class MsgViewHolderBinding<T extends MsgAdapter.MsgViewHolder> implements Unbinder {
  protected T target;

  public MsgViewHolderBinding(T target, Finder finder, Object object) {
    this.target = target;

    target.mIvIcon = finder.findRequiredViewAsType(object, R.id.iv_icon, "field 'mIvIcon'", NetImageView.class);
    target.mTvNick = finder.findRequiredViewAsType(object, R.id.tv_nick, "field 'mTvNick'", TextView.class);
    target.mTvDate = finder.findRequiredViewAsType(object, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvContent = finder.findRequiredViewAsType(object, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvIcon = null;
    target.mTvNick = null;
    target.mTvDate = null;
    target.mTvContent = null;

    this.target = null;
  }
}
