/*
 * Binds and clears the fragment's four widget fields. The constructor looks up the list, the
 * pull-up load-more container, the pull-down refresh layout and the loading layout by id, each as
 * a required view of the stated type, and assigns them. unbind nulls all four fields and then the
 * stored target.
 */
package com.fenrenix.thestudio.recommendlist;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class RecommendListFragmentBinder<T extends RecommendListFragment> implements Unbinder {
    protected T target;

    public RecommendListFragmentBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mList = finder.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
        target.mPullUp = finder.findRequiredViewAsType(source, R.id.pull_up, "field 'mPullUp'", LoadMoreListViewContainer.class);
        target.mPullDown = finder.findRequiredViewAsType(source, R.id.pull_down, "field 'mPullDown'", PtrClassicFrameLayout.class);
        target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingDataBaseLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws IllegalStateException.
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
