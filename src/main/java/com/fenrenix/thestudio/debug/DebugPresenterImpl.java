/*
 * Presenter for the debug screen: create builds it, and the constructor registers it with the
 * given view by calling setPresenter, keeping a reference to that view.
 */
package com.fenrenix.thestudio.debug;

public class DebugPresenterImpl extends DebugContract.DebugPresenter {

    private DebugContract.DebugView view;

    private DebugPresenterImpl(DebugContract.DebugView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    public static DebugPresenterImpl create(DebugContract.DebugView view) {
        return new DebugPresenterImpl(view);
    }
}
