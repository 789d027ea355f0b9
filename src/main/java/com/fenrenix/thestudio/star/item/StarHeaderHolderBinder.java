/*
 * Fills a StarHeaderHolder's four view fields by id when it is constructed, and clears them in
 * unbind so the holder drops its view references. The binder keeps the holder in target until
 * unbind sets it to null, so a second unbind throws IllegalStateException.
 */
package com.fenrenix.thestudio.star.item;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class StarHeaderHolderBinder<T extends StarHearType.StarHeaderHolder> implements Unbinder {
    protected T target;

    public StarHeaderHolderBinder(T target, Finder finder, Object source) {
        this.target = target;
        // findRequiredViewAsType throws when source has no view with the id or the view is of the
        // wrong class, so item_star_header must provide all four ids.
        target.mBack = finder.findRequiredViewAsType(source, R.id.back, "field 'mBack'", NetImageView.class);
        target.mTvAttitude = finder.findRequiredViewAsType(source, R.id.tv_attitude, "field 'mTvAttitude'", TextView.class);
        target.mTvOrder = finder.findRequiredViewAsType(source, R.id.tv_order, "field 'mTvOrder'", TextView.class);
        target.mIntro = finder.findRequiredViewAsType(source, R.id.intro, "field 'mIntro'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mBack = null;
        target.mTvAttitude = null;
        target.mTvOrder = null;
        target.mIntro = null;
        this.target = null;
    }
}
