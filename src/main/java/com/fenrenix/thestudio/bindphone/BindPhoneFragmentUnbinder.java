/*
 * Connects each of BindPhoneFragment's seven @BindView fields to its view in the inflated layout
 * when constructed, and sets them all back to null in unbind. The fields are package-private, so
 * this class in the same package can assign them directly. A second unbind throws
 * IllegalStateException because target has been cleared.
 */
package com.fenrenix.thestudio.bindphone;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.CanClearEditText;

/**
 * 描述：绑定手机的Fragment的Unbinder
 */

public class BindPhoneFragmentUnbinder<T extends BindPhoneFragment> implements Unbinder {

    protected T target;

    /**
     * Every lookup is required: a view id missing from the layout, or a view of another type,
     * makes the Finder fail here instead of leaving a null field.
     */
    public BindPhoneFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.mWarn = finder.findRequiredViewAsType(source, R.id.warn, "field 'mWarn'", TextView.class);
        target.mMobile = finder.findRequiredViewAsType(source, R.id.mobile, "field 'mMobile'", CanClearEditText.class);
        target.mPassword = finder.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", CanClearEditText.class);
        target.mCode = finder.findRequiredViewAsType(source, R.id.code, "field 'mCode'", CanClearEditText.class);
        target.mButton = finder.findRequiredViewAsType(source, R.id.button, "field 'mButton'", TextView.class);
        target.mBind = finder.findRequiredViewAsType(source, R.id.bind, "field 'mBind'", LinearLayout.class);
        target.mFinish = finder.findRequiredViewAsType(source, R.id.finish, "field 'mFinish'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mWarn = null;
        target.mMobile = null;
        target.mPassword = null;
        target.mCode = null;
        target.mButton = null;
        target.mBind = null;
        target.mFinish = null;

        this.target = null;
    }
}
