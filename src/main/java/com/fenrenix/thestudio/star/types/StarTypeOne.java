/*
 * Keeps BigImageGraphicAdapter's behaviour unchanged, except that getType reports item type 1 for
 * this binder.
 */
package com.fenrenix.thestudio.star.types;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.BigImageGraphicAdapter;

public class StarTypeOne extends BigImageGraphicAdapter {
    public StarTypeOne(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        return 1;
    }
}
