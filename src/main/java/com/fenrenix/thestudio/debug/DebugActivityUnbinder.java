/*
 * Fills DebugActivity's three view fields from the given source by id and clears them again on
 * unbind.
 */
package com.fenrenix.thestudio.debug;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class DebugActivityUnbinder<T extends DebugActivity> implements Unbinder {
    protected T target;

    public DebugActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup is required and typed, so a layout without one of these ids, or with a view
        // of a different class, fails here instead of leaving a null field.
        target.mTestApi = finder.findRequiredViewAsType(source, R.id.test_api, "field 'mTestApi'", RadioButton.class);
        target.mOnlineApi = finder.findRequiredViewAsType(source, R.id.online_api, "field 'mOnlineApi'", RadioButton.class);
        target.mApi = finder.findRequiredViewAsType(source, R.id.api, "field 'mApi'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTestApi = null;
        target.mOnlineApi = null;
        target.mApi = null;

        this.target = null;
    }
}
