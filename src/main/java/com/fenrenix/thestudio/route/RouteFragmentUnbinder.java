/*
 * Wires RouteFragment's seven view fields to the views with matching ids in source, and clears
 * them again on unbind. Six are looked up with their expected types; the divider line is bound as
 * a plain View. unbind nulls every field and then target, so a second call throws
 * IllegalStateException.
 */
package com.fenrenix.thestudio.route;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.pagertap.PagerSlidingTabStrip;

public class RouteFragmentUnbinder<T extends RouteFragment> implements Unbinder {

    protected T target;

    /**
     * Each lookup is required, so a layout missing any of these ids fails here rather than leaving
     * a null field.
     */
    public RouteFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mTime = finder.findRequiredViewAsType(source, R.id.time,
                "field 'mTime'", TextView.class);
        target.mLocation = finder.findRequiredViewAsType(source, R.id.location,
                "field 'mLocation'", TextView.class);
        target.mTabs = finder.findRequiredViewAsType(source, R.id.tabs,
                "field 'mTabs'", PagerSlidingTabStrip.class);
        target.mPager = finder.findRequiredViewAsType(source, R.id.pager,
                "field 'mPager'", ViewPager.class);
        target.mLoading = finder.findRequiredViewAsType(source, R.id.loading,
                "field 'mLoading'", LoadingDataBaseLayout.class);
        target.mRecommend = finder.findRequiredViewAsType(source, R.id.recommend,
                "field 'mRecommend'", TextView.class);
        target.mLine = finder.findRequiredView(source, R.id.line,
                "field 'mLine'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mTime = null;
        target.mLocation = null;
        target.mTabs = null;
        target.mPager = null;
        target.mLoading = null;
        target.mRecommend = null;
        target.mLine = null;

        // Clearing target last marks the bindings as released for the check above.
        this.target = null;
    }
}
