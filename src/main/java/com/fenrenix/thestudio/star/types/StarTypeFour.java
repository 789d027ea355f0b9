/*
 * Keeps TopicProvider's behaviour unchanged, except that getType reports item type 4 for this
 * binder.
 */
package com.fenrenix.thestudio.star.types;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.TopicProvider;

public class StarTypeFour extends TopicProvider {
    public StarTypeFour(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        return 4;
    }
}
