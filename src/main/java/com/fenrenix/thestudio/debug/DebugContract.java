/*
 * Pairs the debug screen's view, which only receives its presenter through ViewBindable, with a
 * presenter type that adds nothing to BasePresenter.
 */
package com.fenrenix.thestudio.debug;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ViewBindable;

public interface DebugContract extends Marker {

    interface DebugView extends ViewBindable<DebugPresenter> {

    }

    abstract class DebugPresenter extends BasePresenter {

    }
}
