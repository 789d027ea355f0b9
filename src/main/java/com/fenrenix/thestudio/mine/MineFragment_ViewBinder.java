/*
 * Each bind call returns a new MineFragmentBinding built from the target, finder and source; that
 * object does the view binding.
 */
package com.fenrenix.thestudio.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineFragment_ViewBinder implements ViewBinder<MineFragment> {
    @Override
    public Unbinder bind(Finder finder, MineFragment target, Object source) {
        return new MineFragmentBinding<>(target, finder, source);
    }
}
