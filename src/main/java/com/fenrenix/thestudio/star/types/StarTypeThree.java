/*
 * Keeps VoteChooseProvider's behaviour unchanged, except that getType reports item type 3 for this
 * binder.
 */
package com.fenrenix.thestudio.star.types;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.VoteChooseProvider;

public class StarTypeThree extends VoteChooseProvider {
    public StarTypeThree(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        return 3;
    }
}
