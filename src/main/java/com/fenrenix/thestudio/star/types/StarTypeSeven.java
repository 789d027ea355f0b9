/*
 * Keeps NoImageNewsAdapter's behaviour unchanged, except that getType reports item type 7 for this
 * binder.
 */
package com.fenrenix.thestudio.star.types;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.NoImageNewsAdapter;

public class StarTypeSeven extends NoImageNewsAdapter {
    public StarTypeSeven(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        return 7;
    }
}
