/*
 * Fills a row holder's icon, follow button, nick and info fields from the row view, and clears
 * them later. The constructor keeps the holder and looks each view up by id in source.
 * ButterKnife's findRequiredViewAsType throws when a view is missing or of the wrong type. unbind
 * nulls all four fields and the kept holder.
 */
package com.fenrenix.thestudio.attitudestar;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class AttitudeStarViewHolderUnbinder<T extends AttitudeStarAdapter.AttitudeStarViewHolder> implements Unbinder {
    protected T target;

    public AttitudeStarViewHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mIcon = finder.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", NetImageView.class);
        target.mAttitude = finder.findRequiredViewAsType(source, R.id.attitude, "field 'mAttitude'", TextView.class);
        target.mNick = finder.findRequiredViewAsType(source, R.id.nick, "field 'mNick'", TextView.class);
        target.mInfo = finder.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Once the target is cleared, a second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIcon = null;
        target.mAttitude = null;
        target.mNick = null;
        target.mInfo = null;

        this.target = null;
    }
}
