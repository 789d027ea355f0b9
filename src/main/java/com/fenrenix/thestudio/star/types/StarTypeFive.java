/*
 * Keeps InteractAdapter's behaviour unchanged, except that getType reports item type 5 for this
 * binder.
 */
package com.fenrenix.thestudio.star.types;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.InteractAdapter;

public class StarTypeFive extends InteractAdapter {
    public StarTypeFive(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        return 5;
    }
}
