/*
 * Fills the seven view fields of FailNewsAdapter.FailNewsViewHolder from the given source by id
 * and clears them on unbind. Every lookup is required and typed, so the item layout must contain
 * news, video, img, title, reason, date and footer views of the matching classes, or binding fails
 * in the holder's constructor. A second unbind throws IllegalStateException because target is
 * already null.
 */
package com.fenrenix.thestudio.failnews;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreDefaultFooterView;

public class FailNewsViewHolderUnbinder<T extends FailNewsAdapter.FailNewsViewHolder> implements Unbinder {
    protected T target;

    public FailNewsViewHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Runs from ButterKnife.bind in the holder's constructor, before mNews gets its click
        // listener.
        target.mNews = finder.findRequiredViewAsType(source, R.id.news, "field 'mNews'", RelativeLayout.class);
        target.mVideo = finder.findRequiredViewAsType(source, R.id.video, "field 'mVideo'", ImageView.class);
        target.mImg = finder.findRequiredViewAsType(source, R.id.img, "field 'mImg'", NetImageView.class);
        target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mReason = finder.findRequiredViewAsType(source, R.id.reason, "field 'mReason'", TextView.class);
        target.mDate = finder.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
        target.mFooter = finder.findRequiredViewAsType(source, R.id.footer, "field 'mFooter'", LoadMoreDefaultFooterView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mNews = null;
        target.mVideo = null;
        target.mImg = null;
        target.mTitle = null;
        target.mReason = null;
        target.mDate = null;
        target.mFooter = null;

        this.target = null;
    }
}
