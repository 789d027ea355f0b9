/*
 * Looks up the up and down icons, their count TextViews, and the good_pop and bad_pop TextViews of
 * a VoteItemType.ViewHolder when constructed, and assigns each to the matching holder field.
 * unbind nulls all six and releases the holder, and it may be called only once.
 */
package com.fenrenix.thestudio.vod.item;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class VoteItemBinding<T extends VoteItemType.ViewHolder> implements Unbinder {

    protected T target;

    public VoteItemBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup fails if the id is missing from source or the view is not the stated class,
        // and the quoted string names the field in that error.
        target.mUp = finder.findRequiredViewAsType(source, R.id.up, "field 'mUp'", ImageView.class);
        target.mUpNumber = finder.findRequiredViewAsType(source, R.id.up_number, "field 'mUpNumber'", TextView.class);
        target.mDownNumber = finder.findRequiredViewAsType(source, R.id.down_number, "field 'mDownNumber'", TextView.class);
        target.mDown = finder.findRequiredViewAsType(source, R.id.down, "field 'mDown'", ImageView.class);
        target.mGoodPop = finder.findRequiredViewAsType(source, R.id.good_pop, "field 'mGoodPop'", TextView.class);
        target.mBadPop = finder.findRequiredViewAsType(source, R.id.bad_pop, "field 'mBadPop'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mUp = null;
        target.mUpNumber = null;
        target.mDownNumber = null;
        target.mDown = null;
        target.mGoodPop = null;
        target.mBadPop = null;

        // With target cleared, a second unbind throws instead of nulling the fields again.
        this.target = null;
    }
}
