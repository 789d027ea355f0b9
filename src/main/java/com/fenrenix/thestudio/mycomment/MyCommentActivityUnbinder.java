/*
 * Binds the activity's title bar from a view source on construction and clears it in unbind(),
 * which throws if it is called a second time.
 */
package com.fenrenix.thestudio.mycomment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

public class MyCommentActivityUnbinder<T extends MyCommentActivity> implements Unbinder {
    protected T target;

    public MyCommentActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Fails if the layout has no view with the title id or that view is not a TitleView.
        target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleView.class);
    }

    @Override public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mTitle = null;

        this.target = null;
    }
}
