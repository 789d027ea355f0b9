/*
 * ButterKnife binder for FailNewsFragment: bind hands the lookups to a FailNewsFragmentUnbinder
 * and returns it for later unbinding.
 */
package com.fenrenix.thestudio.failnews;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FailNewsFragment_ViewBinder implements ViewBinder<FailNewsFragment> {
    @Override public Unbinder bind(Finder finder, FailNewsFragment target, Object source) {
        return new FailNewsFragmentUnbinder<>(target, finder, source);
    }
}
