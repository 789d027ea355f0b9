/*
 * ButterKnife binder for DebugActivity: bind hands the work to a DebugActivityUnbinder, whose
 * constructor does the view lookups, and returns it for later unbinding.
 */
package com.fenrenix.thestudio.debug;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DebugActivity_ViewBinder implements ViewBinder<DebugActivity> {
    @Override public Unbinder bind(Finder finder, DebugActivity target, Object source) {
        return new DebugActivityUnbinder<>(target, finder, source);
    }
}
