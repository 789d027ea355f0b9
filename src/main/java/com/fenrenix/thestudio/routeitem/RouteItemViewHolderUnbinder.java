/*
 * Fills the ten view fields of a route row holder from a source through ButterKnife's Finder, and
 * clears them on unbind. Each unbinder holds one target and drops it after unbind, so a second
 * unbind throws IllegalStateException.
 */
package com.fenrenix.thestudio.routeitem;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class RouteItemViewHolderUnbinder<T extends RouteItemAdapter.RouteItemViewHolder> implements Unbinder {
    protected T target;

    public RouteItemViewHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // mLine is a plain View, so it is looked up without a type check. Every other field is
        // cast to TextView and throws an exception naming the field if the view is missing or has
        // another type.
        target.mLine = finder.findRequiredView(source, R.id.line, "field 'mLine'");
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

        // Every field set in the constructor is cleared here, so a field added to one must also be
        // added to the other.
        target.mLine = null;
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
