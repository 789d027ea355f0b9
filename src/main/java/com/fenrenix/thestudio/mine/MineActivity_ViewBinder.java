/*
 * Each bind call creates a MineActivityUnbinder; the view lookup happens in that constructor, so
 * binding is immediate.
 */
package com.fenrenix.thestudio.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineActivity_ViewBinder implements ViewBinder<MineActivity> {
    @Override
    public Unbinder bind(Finder finder, MineActivity target, Object source) {
        return new MineActivityUnbinder<MineActivity>(target, finder, source);
    }
}
