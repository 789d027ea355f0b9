/*
 * Looks up six views in the source by resource id and stores them in the fragment's fields when
 * constructed, then clears those fields in unbind. Each lookup is required, so a layout missing
 * any of these ids fails during construction, before the fragment can use a half-bound set of
 * views.
 */
package com.fenrenix.thestudio.star;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.baseview.TitleView;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

public class StarFragmentUnbinder<T extends StarFragment> implements Unbinder {
    protected T target;

    public StarFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mFans = finder.findRequiredViewAsType(source, R.id.fans, "field 'mFans'", TextView.class);
        target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleView.class);
        target.mList = finder.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
        target.mPullUp = finder.findRequiredViewAsType(source, R.id.pull_up, "field 'mPullUp'", LoadMoreListViewContainer.class);
        target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingDataBaseLayout.class);
        // Unlike the other lookups, this one passes no target class, so the background view is
        // assigned without a type check.
        target.mBackground = finder.findRequiredView(source, R.id.background, "field 'mBackground'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding works only once: the first call clears the fields and drops the target, and
        // any later call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mFans = null;
        target.mTitle = null;
        target.mList = null;
        target.mPullUp = null;
        target.mLoadingLayout = null;
        target.mBackground = null;

        // Dropping the reference is what makes a second unbind throw.
        this.target = null;
    }
}
