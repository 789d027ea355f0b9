/*
 * Looks up each view of a comment row by id and stores it in the matching holder field. unbind
 * then sets those fields and its own target back to null. Construction and unbinding pair up:
 * unbind may run once, and a second call throws IllegalStateException.
 */
package com.fenrenix.thestudio.vod.item;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class CommentViewHolderUnbinder<T extends CommentItemType.ViewHolder>
    implements Unbinder {
  protected T target;

  public CommentViewHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing from the row or the
    // view is not of the given class. The layout must therefore contain all eleven views.
    target.mIvUserIcon = finder.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'mIvUserIcon'", NetImageView.class);
    target.mTvPraise = finder.findRequiredViewAsType(source, R.id.tv_praise, "field 'mTvPraise'", TextView.class);
    target.mTvNick = finder.findRequiredViewAsType(source, R.id.tv_nick, "field 'mTvNick'", TextView.class);
    target.mTvDate = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvReplayNick = finder.findRequiredViewAsType(source, R.id.tv_replay_nick, "field 'mTvReplayNick'", TextView.class);
    target.mTvReplayDate = finder.findRequiredViewAsType(source, R.id.tv_replay_date, "field 'mTvReplayDate'", TextView.class);
    target.mTvReplayComment = finder.findRequiredViewAsType(source, R.id.tv_replay_comment, "field 'mTvReplayComment'", TextView.class);
    target.mTvComment = finder.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    target.mRlCommentAll = finder.findRequiredViewAsType(source, R.id.rl_comment_all, "field 'mRlCommentAll'", RelativeLayout.class);
    // These two views only need to exist; they are stored as plain View with no class check.
    target.mReplayItem = finder.findRequiredView(source, R.id.layout_comment, "field 'mReplayItem'");
    target.mDivider = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvUserIcon = null;
    target.mTvPraise = null;
    target.mTvNick = null;
    target.mTvDate = null;
    target.mTvReplayNick = null;
    target.mTvReplayDate = null;
    target.mTvReplayComment = null;
    target.mTvComment = null;
    target.mRlCommentAll = null;
    target.mReplayItem = null;
    target.mDivider = null;

    // Clearing the target last marks this unbinder as spent, which is what the null check at the
    // top of unbind tests.
    this.target = null;
  }
}
