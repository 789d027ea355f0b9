/*
 * Binds the nine TextViews of a StarRouteHolder by id: the date parts, title, time parts,
 * relative-day label and location. It sets every one of them to null in unbind. target holds the
 * holder between the two calls; once unbind clears it, a repeat call throws IllegalStateException.
 */
package com.fenrenix.thestudio.star.item;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class StarRouteHolderBinder<T extends StarRouteType.StarRouteHolder> implements Unbinder {
    protected T target;

    public StarRouteHolderBinder(T target, Finder finder, Object source) {
        this.target = target;
        // Each id must exist in source as a TextView, because findRequiredViewAsType throws for a
        // missing or wrongly typed view, so item_star_route must supply all nine.
        target.mWeek = finder.findRequiredViewAsType(source, R.id.week, "field 'mWeek'", TextView.class);
        target.mDay = finder.findRequiredViewAsType(source, R.id.day, "field 'mDay'", TextView.class);
        target.mMonth = finder.findRequiredViewAsType(source, R.id.month, "field 'mMonth'", TextView.class);
        target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mHour = finder.findRequiredViewAsType(source, R.id.hour, "field 'mHour'", TextView.class);
        target.mDot = finder.findRequiredViewAsType(source, R.id.dot, "field 'mDot'", TextView.class);
        target.mMinute = finder.findRequiredViewAsType(source, R.id.minute, "field 'mMinute'", TextView.class);
        target.mLimit = finder.findRequiredViewAsType(source, R.id.limit, "field 'mLimit'", TextView.class);
        target.mLocation = finder.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The order in which fields are cleared does not matter; this only drops the holder's
        // references to its views.
        target.mWeek = null;
        target.mDay = null;
        target.mMonth = null;
        target.mTitle = null;
        target.mHour = null;
        target.mDot = null;
        target.mMinute = null;
        target.mLimit = null;
        target.mLocation = null;
        this.target = null;
    }
}
