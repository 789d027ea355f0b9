/*
 * Binds items exactly as TopicProvider does, passing the listener through; only the reported item
 * type changes, to 3.
 */
package com.fenrenix.thestudio.tv.item;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.TopicProvider;

public class TvType3Item extends TopicProvider {
	public TvType3Item(Listener listener) {
		super(listener);
	}

	@Override
	public int getType() {
		return 3;
	}
}
