/*
 * Keeps StandardGraphicProvider's behaviour unchanged, except that getType reports item type 0 for
 * this binder.
 */
package com.fenrenix.thestudio.star.types;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.StandardGraphicProvider;

public class StarTypeZero extends StandardGraphicProvider {
    public StarTypeZero(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        return 0;
    }
}
