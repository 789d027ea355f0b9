/*
 * Keeps AtlasAdapter's behaviour unchanged, except that getType reports item type 2 for this
 * binder.
 */
package com.fenrenix.thestudio.star.types;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.AtlasAdapter;

public class StarTypeTwo extends AtlasAdapter {
    public StarTypeTwo(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        return 2;
    }
}
