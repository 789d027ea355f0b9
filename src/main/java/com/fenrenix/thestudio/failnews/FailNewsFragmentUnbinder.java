/*
 * Fills FailNewsFragment's list, loading layout and more_default view from the given source by id,
 * and sets them back to null on unbind. Calling unbind a second time throws.
 */
package com.fenrenix.thestudio.failnews;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class FailNewsFragmentUnbinder<T extends FailNewsFragment> implements Unbinder {
    protected T target;

    /**
     * The fields are assigned directly, so they must stay non-private in FailNewsFragment.
     */
    public FailNewsFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mList = finder.findRequiredViewAsType(source, R.id.list, "field 'mList'", SwipeMenuRecyclerView.class);
        target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingDataBaseLayout.class);
        // mMoreDefault is held as a plain View, so no view class is checked for it.
        target.mMoreDefault = finder.findRequiredView(source, R.id.more_default, "field 'mMoreDefault'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mList = null;
        target.mLoadingLayout = null;
        target.mMoreDefault = null;

        this.target = null;
    }
}
