/*
 * Finds the eleven views of one comment row, from R.id.tv_praise through R.id.divider, and stores
 * them on a NewsCommentViewHolder; unbind clears them again. The target reference lets unbind null
 * exactly the fields the constructor set. It is cleared at the end, so a second unbind throws
 * IllegalStateException.
 */
package com.fenrenix.thestudio.newscomment;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class NewsCommentViewHolderUnbinder<T extends NewsCommentAdapter.NewsCommentViewHolder> implements Unbinder {
  protected T target;

  public NewsCommentViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Required lookups fail at bind time with an error naming the field when the row layout lacks
    // an id, instead of leaving the field null.
    target.mTvPraise = finder.findRequiredViewAsType(source, R.id.tv_praise, "field 'mTvPraise'", TextView.class);
    target.mIvUserIcon = finder.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'mIvUserIcon'", NetImageView.class);
    target.mTvNick = finder.findRequiredViewAsType(source, R.id.tv_nick, "field 'mTvNick'", TextView.class);
    target.mTvDate = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvReplayNick = finder.findRequiredViewAsType(source, R.id.tv_replay_nick, "field 'mTvReplayNick'", TextView.class);
    target.mTvReplayDate = finder.findRequiredViewAsType(source, R.id.tv_replay_date, "field 'mTvReplayDate'", TextView.class);
    target.mTvReplayComment = finder.findRequiredViewAsType(source, R.id.tv_replay_comment, "field 'mTvReplayComment'", TextView.class);
    target.mTvComment = finder.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    target.mRlCommentAll = finder.findRequiredViewAsType(source, R.id.rl_comment_all, "field 'mRlCommentAll'", RelativeLayout.class);
    // mReplayItem and mLine are looked up as plain Views, with no type cast.
    target.mReplayItem = finder.findRequiredView(source, R.id.layout_comment, "field 'mReplayItem'");
    target.mLine = finder.findRequiredView(source, R.id.divider, "field 'mLine'");
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the holder's references to the row's views.
    target.mTvPraise = null;
    target.mIvUserIcon = null;
    target.mTvNick = null;
    target.mTvDate = null;
    target.mTvReplayNick = null;
    target.mTvReplayDate = null;
    target.mTvReplayComment = null;
    target.mTvComment = null;
    target.mRlCommentAll = null;
    target.mReplayItem = null;
    target.mLine = null;

    this.target = null;
  }
}
