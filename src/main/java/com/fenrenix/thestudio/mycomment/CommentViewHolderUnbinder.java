/*
 * Fills the comment row holder's view fields from a view source and later clears them. The
 * constructor looks up each of the nine views by id through the Finder and stores it on the holder
 * at once, so binding is complete when construction returns. unbind() nulls the same fields and
 * drops the holder, so it can run only once.
 */
package com.fenrenix.thestudio.mycomment;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class CommentViewHolderUnbinder<T extends MyCommentAdapter.CommentViewHolder> implements Unbinder {
    /**
     * Holder being bound. It is set to null by unbind(), which is how a second unbind() call is
     * detected.
     */
    protected T target;

    public CommentViewHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another class fails here, and the
        // quoted field name is what the failure message names.
        target.mIvIcon = finder.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", NetImageView.class);
        target.mTvNick = finder.findRequiredViewAsType(source, R.id.tv_nick, "field 'mTvNick'", TextView.class);
        target.mTvDate = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        target.mTvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mRlNews = finder.findRequiredViewAsType(source, R.id.rl_news, "field 'mRlNews'", RelativeLayout.class);
        target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvRead = finder.findRequiredViewAsType(source, R.id.tv_read, "field 'mTvRead'", TextView.class);
        target.mIvAuthor = finder.findRequiredViewAsType(source, R.id.iv_author, "field 'mIvAuthor'", NetImageView.class);
        target.mTvAuthor = finder.findRequiredViewAsType(source, R.id.tv_author, "field 'mTvAuthor'", TextView.class);
    }

    @Override public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mIvIcon = null;
        target.mTvNick = null;
        target.mTvDate = null;
        target.mTvContent = null;
        target.mRlNews = null;
        target.mTvTitle = null;
        target.mTvRead = null;
        target.mIvAuthor = null;
        target.mTvAuthor = null;

        this.target = null;
    }
}
