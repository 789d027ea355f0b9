/*
 * Binds the four views of RouteItemFragment to its fields and clears them again. The constructor
 * looks up each view by id through the Finder with a type check, and unbind sets the same fields
 * to null. The unbinder works once: a second unbind throws IllegalStateException.
 */
package com.fenrenix.thestudio.routeitem;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class RouteItemFragmentUnbinder<T extends RouteItemFragment> implements Unbinder {
    protected T target;

    public RouteItemFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is missing from
        // the layout or the view has another type.
        target.mList = finder.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
        target.mPullUp = finder.findRequiredViewAsType(source, R.id.pull_up, "field 'mPullUp'", LoadMoreListViewContainer.class);
        target.mPullDown = finder.findRequiredViewAsType(source, R.id.pull_down, "field 'mPullDown'",
                PtrClassicFrameLayout.class);
        target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'",
                LoadingDataBaseLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mList = null;
        target.mPullUp = null;
        target.mPullDown = null;
        target.mLoadingLayout = null;

        this.target = null;
    }
}
