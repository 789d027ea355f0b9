/*
 * Keeps VoteImageProvider's behaviour unchanged, except that getType reports item type 8 for this
 * binder.
 */
package com.fenrenix.thestudio.star.types;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.VoteImageProvider;

public class StarTypeEight extends VoteImageProvider {
    public StarTypeEight(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        return 8;
    }
}
