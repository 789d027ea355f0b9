/*
 * Binds and clears the activity's title view. The constructor looks up the required TitleView by
 * id and stores it in the activity's field; unbind nulls that field and the stored target.
 */
package com.fenrenix.thestudio.recommendlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

public class RecommendListActivityBinder<T extends RecommendListActivity> implements Unbinder {
    protected T target;

    public RecommendListActivityBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mTitle = null;

        this.target = null;
    }
}
