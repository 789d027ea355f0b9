/*
 * Butter Knife unbinder for MineActivity: the constructor finds the required title bar and stores
 * it in mBtBack, and unbind clears it once, throwing if called after the bindings are cleared.
 */
package com.fenrenix.thestudio.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.baseview.BaseTitleBar;

public class MineActivityUnbinder<T extends MineActivity> implements Unbinder {
    protected T target;

    public MineActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mBtBack = finder.findRequiredViewAsType(source, R.id.bt_back, "field 'mBtBack'", BaseTitleBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBtBack = null;

        this.target = null;
    }
}
