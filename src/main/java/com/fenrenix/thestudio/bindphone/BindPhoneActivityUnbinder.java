/*
 * Sets BindPhoneActivity's mTitle to the view with id title when constructed and clears it again
 * in unbind.
 */
package com.fenrenix.thestudio.bindphone;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

/**
 * 描述：绑定手机的activity的Unbinder
 */
public class BindPhoneActivityUnbinder<T extends BindPhoneActivity> implements Unbinder {
    protected T target;
    public BindPhoneActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleView.class);

    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mTitle = null;


        // Clearing target makes a second unbind throw IllegalStateException instead of silently
        // nulling fields again.
        this.target = null;
    }
}
