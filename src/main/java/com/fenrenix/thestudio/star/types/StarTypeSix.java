/*
 * Keeps VideoProvider's behaviour unchanged, except that getType reports item type 6 for this
 * binder.
 */
package com.fenrenix.thestudio.star.types;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.VideoProvider;

public class StarTypeSix extends VideoProvider {
    public StarTypeSix(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        return 6;
    }
}
