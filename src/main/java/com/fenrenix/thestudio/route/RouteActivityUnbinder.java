/*
 * Sets RouteActivity's mTitle to the required view with id title when constructed, and unbind
 * clears it again.
 */
package com.fenrenix.thestudio.route;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

public class RouteActivityUnbinder<T extends RouteActivity> implements Unbinder {

    protected T target;

    public RouteActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mTitle = finder.findRequiredViewAsType(source, R.id.title,
                "field 'mTitle'", TitleView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mTitle = null;

        this.target = null;
    }
}
