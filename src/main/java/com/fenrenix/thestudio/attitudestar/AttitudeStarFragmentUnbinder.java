/*
 * Connects AttitudeStarFragment's four view fields to the views of a bound layout and clears them
 * again. The constructor keeps the fragment and finds each view by id inside source. ButterKnife's
 * findRequiredViewAsType throws when a view is missing or of the wrong type. unbind nulls the four
 * fields and forgets the fragment, so it works once per binding.
 */
package com.fenrenix.thestudio.attitudestar;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AttitudeStarFragmentUnbinder<T extends AttitudeStarFragment> implements Unbinder {
    protected T target;

    public AttitudeStarFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mList = finder.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
        target.mPullUp = finder.findRequiredViewAsType(source, R.id.pull_up, "field 'mPullUp'", LoadMoreListViewContainer.class);
        target.mPullDown = finder.findRequiredViewAsType(source, R.id.pull_down, "field 'mPullDown'", PtrClassicFrameLayout.class);
        target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingDataBaseLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mList = null;
        target.mPullUp = null;
        target.mPullDown = null;
        target.mLoadingLayout = null;

        this.target = null;
    }
}
