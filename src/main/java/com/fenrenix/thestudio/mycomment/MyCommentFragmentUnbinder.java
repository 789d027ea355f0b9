/*
 * Binds the fragment's list, load-more container, pull-down frame and loading layout from a view
 * source when constructed, and clears all four in unbind(). The holder reference is dropped on
 * unbind, so a second call throws instead of clearing again.
 */
package com.fenrenix.thestudio.mycomment;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyCommentFragmentUnbinder<T extends MyCommentFragment> implements Unbinder {
    protected T target;

    public MyCommentFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Each view is required and must be of the named class; otherwise binding fails with the
        // quoted field name in the message.
        target.mList = finder.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
        target.mPullUp = finder.findRequiredViewAsType(source, R.id.pull_up, "field 'mPullUp'", LoadMoreListViewContainer.class);
        target.mPullDown = finder.findRequiredViewAsType(source, R.id.pull_down, "field 'mPullDown'", PtrClassicFrameLayout.class);
        target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingDataBaseLayout.class);
    }

    @Override public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mList = null;
        target.mPullUp = null;
        target.mPullDown = null;
        target.mLoadingLayout = null;

        this.target = null;
    }
}
